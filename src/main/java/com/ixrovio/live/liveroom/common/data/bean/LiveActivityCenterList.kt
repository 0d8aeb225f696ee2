package com.ixrovio.live.liveroom.common.data.bean

/**
 * 活动中心列表
 */
data class LiveActivityCenterList(
    var advertActivityList: List<LiveActivityCenterBean>? = null
)
