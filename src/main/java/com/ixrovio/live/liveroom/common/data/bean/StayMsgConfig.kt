package com.ixrovio.live.liveroom.common.data.bean

/**
 * 长停留消息配置：单人房、多人连线下的停留时长（秒）
 */
data class StayMsgConfig(
    var stayDuration: Int? = null,
    var stayDurationMulti: Int? = null
)
