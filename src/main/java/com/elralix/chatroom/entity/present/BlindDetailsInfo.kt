/*
 * Serializable mutable record for one entry in a gift's box list; the id defaults to null and
 * rarity to zero.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

class BlindDetailsInfo : Serializable {

    var giftId: Int? = null

    /**
     * 礼物图标
     */
    var giftImg: String? = ""

    /**
     * 礼物名字
     */
    var giftName: String? = ""

    /**
     * 稀有度
     */
    var giftRarity: Int? = 0

    /**
     * 专辑图标
     */
    var albumImg: String? = ""


}
