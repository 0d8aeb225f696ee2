package com.ixrovio.streaming.data.bean

/**
 * 歌词浮窗显示状态（H5 下发）：isShow 为 true 时显示歌词浮窗
 */
data class LyricsShowPanel(
    var isShow: Boolean = false
)
