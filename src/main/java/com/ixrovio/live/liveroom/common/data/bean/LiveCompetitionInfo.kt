package com.ixrovio.live.liveroom.common.data.bean

/**
 * 赛事多视角条目
 */
data class LiveCompetitionInfo(
    var liveRoomId: String? = null,
    var title: String? = null,
    var cover: String? = null,
    var scheme: String? = null,
    var select: Boolean = false
)
