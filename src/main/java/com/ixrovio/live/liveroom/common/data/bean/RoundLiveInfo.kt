package com.ixrovio.live.liveroom.common.data.bean

/**
 * 轮播房间切换到下一场直播时的直播信息
 */
data class RoundLiveInfo(
    var liveId: String? = null,
    var landscape: Int = 0, // 非 0 为横屏
    var liveType: Int = 0,
    var background: String? = null,
    var topCategoryId: Int = 0,
    var pullStreamInfoList: List<PullStreamInfo>? = null,
    var defaultPullStreamInfo: PullStreamInfo? = null
)
