/*
 * Describes one item inside a gift pack, with its count, display strings and a size flag.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class GiftPackVO : Serializable {

    var typeInfo: TypeInfo? = null //1:礼物，2：充值钻石，5：VIP
    var img: String? = null
    var name: String? = null
    var duration: String? = null
    var diamond: String? = null
    var num: Int = 0
    //首充礼包sizeType：0：大，1：小
    //爆出礼包sizeType：0：大
    var sizeType: Int = 0

}
