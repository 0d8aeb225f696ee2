package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间交易配置
 */
data class RoomTradeMeta(
    var liveRoomRankInfo: LiveRoomRankInfo? = null,
    var fansClubDiscount: FansDiscountConfigRoomInfo? = null
)
