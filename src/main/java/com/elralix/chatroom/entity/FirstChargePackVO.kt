/*
 * Describes one first-charge pack and splits its GiftPackVO items into roomPacks and livePacks.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class FirstChargePackVO : Serializable {

    var packDesc: String? = null// 标签文字
    var chargeTagImg: String? = null// 直播间标签图片地址
    var chargeMoney: String? = null// 首冲礼包金额
    var productId: String? = null//首冲礼包productId
    var roomPacks: List<GiftPackVO>? = null
    var livePacks: List<GiftPackVO>? = null

}
