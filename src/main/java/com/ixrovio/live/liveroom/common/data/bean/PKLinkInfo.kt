package com.ixrovio.live.liveroom.common.data.bean

/**
 * PK 连线信息（v2）
 */
data class PKLinkInfo(
    var type: Int = 0,
    var pkStage: Int = 0,
    var duration: Long? = null,
    var startTime: Long? = null,
    var timeTip: String? = null,
    var pendantFile: String? = null
)
