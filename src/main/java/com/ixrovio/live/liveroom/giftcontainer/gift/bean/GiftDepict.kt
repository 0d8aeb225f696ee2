package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * 礼物描述：详情页文案、跳转、背景，也用作冠名礼物的冠名人信息
 */
data class GiftDepict(
    var depict: String? = null,
    var icon: String? = null,
    var dynamicIcon: String? = null,
    var bgImg: String? = null,
    var linkTitle: String? = null,
    var linkUrl: String? = null,
    var linkBgImg: String? = null,
    var bannerUrl: String? = null,
    var opGiftDesc: String? = null,
    var boxGiftImgs: List<String>? = null,
    var weekStarGiftDepict: WeekStarGiftInfo? = null,
    var opId: Long? = null,
    var type: Int? = null,
    var giftRankCount: Int? = null,
    var avatar: String? = null,
    var userName: String? = null,
    var expireTime: Long? = null,
    var giftIcon: String? = null,
    var btnImg: String? = null
) : Serializable
