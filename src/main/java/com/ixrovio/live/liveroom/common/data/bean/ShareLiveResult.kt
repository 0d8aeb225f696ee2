package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间分享结果
 */
data class ShareLiveResult(
    var success: Boolean = false,
    var way: Int = -1
)
