package com.ixrovio.live.liveroom.common.entity

/**
 * describe：当前连麦状态，channel 为连麦频道信息，startTime 为连麦开始时间
 */
data class RoomAVLinkStatus(
    var isVideoLink: Boolean = false,
    var avatar: String? = null,
    var avatarFrame: String? = null,
    var uid: String? = null,
    var linkId: String? = null,
    var channel: String? = null,
    var startTime: Long? = null,
    var micOn: Boolean = true
)
