package com.ixrovio.live.liveroom.common.data.bean

/**
 * 粉丝团折扣配置
 */
data class FansDiscountConfigInfo(
    var hasDiscount: Boolean = false,
    var discountCountDown: Long = 0
)
