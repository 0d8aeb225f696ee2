package com.ixrovio.baselive.user.model

/**
 * 转播信息：被转播的直播间和主播
 */
data class ReBroadcastInfo(
        var liveRoomId: String? = null,
        var anchorUid: String? = null,
        var anchorName: String? = null,
        var avatar: String? = null
)
