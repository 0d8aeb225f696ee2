package com.ixrovio.live.liveroom.common.data.bean

/**
 * PK 连线信息
 */
data class AVPKLinkData(
    var pkStage: Int = 0,
    var duration: Long = 0,
    var startTime: Long = 0,
    var timeTip: String? = null
)
