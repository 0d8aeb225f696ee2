/*
 * Holds the charm value and top flag for the user on one mic seat.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class CharmInfoModel : Serializable {
    /**
     * 判断mai上人是否是王者 0=不是，1=是
     */
    var top: Int = 0
    /**
     * 麦上人魅力值
     */
    var charm : String ? = ""
    /**
     * 麦序号
     */
    var seatIndex : String ? = ""

    /**
     * Only the value 1 counts as top.
     */
    fun isTop(): Boolean {
        return top == 1
    }
}
