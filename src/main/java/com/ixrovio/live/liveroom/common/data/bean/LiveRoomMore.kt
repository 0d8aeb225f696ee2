package com.ixrovio.live.liveroom.common.data.bean

/**
 * 更多直播间列表
 */
data class LiveRoomMore(
    val list: List<LiveRoomMoreItem>? = null
)
