package com.ixrovio.live.liveroom.common.data.bean

/**
 * 连麦 RTC 房间信息
 */
data class RTCInfo(
    var uid: String? = null,
    var rtcAppId: String? = null,
    var rtcRoomToken: String? = null,
    var rtcUserId: String? = null,
    var rtcRoomId: String? = null,
    var rtcCrossRoomId: String? = null
)
