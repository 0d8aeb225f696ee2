package com.ixrovio.live.liveroom.dialogcontainer.upscore.config

/**
 * 首充引导信息
 */
data class UpScoreFirstRechargeGuideInfo(
    var anchorAvatar: String? = null,
    var anchorUsername: String? = null,
    var discountPrice: String? = null
)
