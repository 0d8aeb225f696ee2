package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 周星/冠名礼物描述
 */
data class WeekStarDescBean(
    var giftId: Int? = null,
    var giftType: Int? = null,
    var giftRankCount: Int? = null,
    var linkTitle: String? = null,
    var opId: Long? = null
)
