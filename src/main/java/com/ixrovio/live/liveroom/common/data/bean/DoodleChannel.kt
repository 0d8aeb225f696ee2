package com.ixrovio.live.liveroom.common.data.bean

/**
 * 你画我猜的消息通道开关：channelSwitch 为通道类型
 */
data class DoodleChannel(
    var channelSwitch: Int = 1
)
