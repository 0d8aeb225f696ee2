package com.ixrovio.live.liveroom.common.data.bean

/**
 * 时光宝箱面板
 */
data class TimeBoxPanelAll(
    var timeBoxs: List<TimeBoxPanelBox>? = null
)
