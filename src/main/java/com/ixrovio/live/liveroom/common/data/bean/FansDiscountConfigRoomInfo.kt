package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间粉丝团折扣配置：bubbleTime、discountCountDown 单位为秒
 */
data class FansDiscountConfigRoomInfo(
    var hasDiscount: Boolean = false,
    var bubbleTime: Long = 0,
    var discountCountDown: Long = 0
)
