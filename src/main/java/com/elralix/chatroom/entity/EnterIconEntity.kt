/*
 * Describes an entry icon whose numeric type is checked by four predicates, each comparing it
 * against one fixed code.
 */
package com.elralix.chatroom.entity

class EnterIconEntity {

    /**
     * 1:普通VIP   77 x 24
     * 3:永久VIP   77 X 24
     * 5:svip      54 x 54
     * 6:贵族座驾   900 x75
     */
    var type: Int? = 0
    var iconUrl: String? = null

    var jumpUrl: String? = null

    /**
     * A null type makes every one of these predicates return false.
     */
    fun isTypeOne(): Boolean {
        return 1 == type
    }

    fun isTypeThree(): Boolean {
        return 3 == type
    }

    fun isTypeFive(): Boolean {
        return 5 == type
    }

    fun isTypeSix(): Boolean {
        return 6 == type
    }

}
