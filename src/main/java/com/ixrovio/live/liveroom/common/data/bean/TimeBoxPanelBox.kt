package com.ixrovio.live.liveroom.common.data.bean

/**
 * 时光宝箱
 */
data class TimeBoxPanelBox(
    var countdown: Int = 0,
    var rewards: List<TimeBoxPanelReward> = emptyList()
)
