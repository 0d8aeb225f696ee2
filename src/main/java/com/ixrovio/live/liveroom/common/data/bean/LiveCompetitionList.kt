package com.ixrovio.live.liveroom.common.data.bean

/**
 * 赛事多视角列表
 */
data class LiveCompetitionList(
    var liveMultiViewList: List<LiveCompetitionInfo>? = null
)
