package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 礼物缓存信息：一个礼物 tab 及其礼物列表
 */
data class GiftCacheInfo(
    val tabId: Int = 0,
    val tabName: String? = null,
    val bottomBarType: Int = 0,
    val tagId: String? = null,
    val giftSubTabVOS: List<GiftSubTab>? = null,
    val isPacketTab: Boolean? = null,
    val giftList: List<GiftDetailInfo>? = null
)
