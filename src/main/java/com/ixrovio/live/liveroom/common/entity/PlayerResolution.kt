package com.ixrovio.live.liveroom.common.entity

/**
 * 播放画面的分辨率（宽、高，像素）
 */
data class PlayerResolution(
    var w: Int = 0,
    var h: Int = 0
)
