package com.ixrovio.live.liveroom.common.data.bean

/**
 * 轮麦主播条目
 */
data class MicAnchorItem(
    var uid: String? = null,
    var isSelect: Boolean = false,
    var isQueued: Boolean = false,
    var position: Int = 0
)
