package com.ixrovio.live.liveroom.common.data.bean

/**
 * 轮麦麦序条目：state 为 2 时表示已上麦
 */
data class LiveMicSequence(
    var uid: String = "",
    var state: Int = 0
)
