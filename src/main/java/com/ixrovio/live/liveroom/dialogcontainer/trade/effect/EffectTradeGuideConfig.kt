package com.ixrovio.live.liveroom.dialogcontainer.trade.effect

/**
 * Effect-gift trade guide config from the room's gift config; countdowns are in seconds.
 */
data class EffectTradeGuideConfig(
    var giftId: Int? = null,
    var giftType: Int? = null,
    var giftIcon: String? = null,
    var userIdentity: Int? = null,
    var newVersionGiftRmbPrice: String? = null,
    var originalGiftRmbPrice: String? = null,
    var newVersionGiftEffect: String? = null,
    var giftTabCountdown: Long? = null,
    var fansClubBannerCountdown: Long? = null
)
