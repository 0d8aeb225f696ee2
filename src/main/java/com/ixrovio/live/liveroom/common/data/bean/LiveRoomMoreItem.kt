package com.ixrovio.live.liveroom.common.data.bean

/**
 * 更多直播间条目
 */
data class LiveRoomMoreItem(
    var liveRoomId: String? = null,
    var anchorAvatar: String? = null,
    var markIcon: String? = null,
    var title: String? = null,
    var anchorNickName: String? = null,
    var categoryName: String? = null
)
