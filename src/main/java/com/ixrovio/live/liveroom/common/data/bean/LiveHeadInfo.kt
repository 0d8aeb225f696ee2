package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间头部信息：在线观众数与贵族数
 */
data class LiveHeadInfo(
    var audienceCount: Long? = null,
    var roomType: String? = null,
    var liveRoomId: String? = null,
    var anchorUid: String? = null,
    var anchorUsername: String? = null,
    var anchorAvatar: String? = null,
    var anchorShowNo: String? = null,
    var isFollowAnchor: Boolean = false
)
