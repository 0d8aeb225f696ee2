package com.ixrovio.live.liveroom.common.data.bean

/**
 * 时光宝箱奖励
 */
data class TimeBoxPanelReward(
    var image: String? = null,
    var name: String? = null
)
