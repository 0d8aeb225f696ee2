package com.ixrovio.live.liveroom.dialogcontainer.upscore.bean

/**
 * 升分引导礼物信息：sourceScene 为触发来源
 */
data class UpScoreGuidanceModel(
    var sourceScene: String? = null
)
