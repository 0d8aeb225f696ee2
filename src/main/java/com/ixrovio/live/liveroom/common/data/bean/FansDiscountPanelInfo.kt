package com.ixrovio.live.liveroom.common.data.bean

/**
 * 粉丝团折扣面板
 */
data class FansDiscountPanelInfo(
    var fansClubName: String? = null,
    var memberCount: Int = 0,
    var medalCode: String? = null,
    var fansLevel: Int = 0,
    var hasDiscount: Boolean = false,
    var discountCountDown: Long = 0,
    var discountDiamond: Int = 0,
    var originalDiamond: Int = 0,
    var anchorAvatar: String? = null,
    var anchorName: String? = null,
    var newUser: Boolean? = null,
    var unpaidUser: Boolean? = null
)
