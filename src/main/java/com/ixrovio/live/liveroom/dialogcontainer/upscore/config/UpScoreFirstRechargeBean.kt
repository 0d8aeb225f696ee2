package com.ixrovio.live.liveroom.dialogcontainer.upscore.config

/**
 * 首充状态：state 为 COMPLETE 时已完成首充
 */
data class UpScoreFirstRechargeBean(
    var firstCharge: Boolean? = null,
    var state: String? = null
)
