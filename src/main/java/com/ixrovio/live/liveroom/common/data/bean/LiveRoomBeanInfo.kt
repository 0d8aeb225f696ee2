package com.ixrovio.live.liveroom.common.data.bean

/**
 * 推荐直播间条目
 */
data class LiveRoomBeanInfo(
    var roomId: String? = null,
    var liveRoomId: String? = null,
    var cover: String? = null,
    var windowType: Int = 0
)
