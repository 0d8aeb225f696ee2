package com.ixrovio.live.liveroom.common.data.bean

/**
 * 活动中心条目
 */
data class LiveActivityCenterBean(
    var id: String? = null,
    var activityName: String? = null,
    var link: String? = null
)
