package com.ixrovio.live.liveroom.common.data.bean

/**
 * 年度活动榜单信息，frequency 为轮询间隔（秒）
 */
data class AnnualActivityInfo(
    var isEnd: Boolean = false,
    var list: ArrayList<ActivityRankInfo>? = null,
    var frequency: Int = 0
)
