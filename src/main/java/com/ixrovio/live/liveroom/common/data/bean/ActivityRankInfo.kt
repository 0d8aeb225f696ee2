package com.ixrovio.live.liveroom.common.data.bean

/**
 * 活动榜单条目
 */
data class ActivityRankInfo(
    var rankName: String = "",
    var h5Url: String = "",
    var rankType: Int = 0,
    var content: String? = null,
    var rank: String? = null
)
