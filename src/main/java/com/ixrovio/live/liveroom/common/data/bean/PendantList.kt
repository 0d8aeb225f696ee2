package com.ixrovio.live.liveroom.common.data.bean

/**
 * 上麦引导奖励的挂件：类型（LIVEROOM_BUBBLES 气泡、UNIVERSE_AVATAR_FRAME 头像框）与图标
 */
data class PendantList(
    var pendantType: String? = null,
    var pendantIcon: String? = null,
    var pendantName: String? = null
)
