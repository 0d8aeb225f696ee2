package com.ixrovio.live.liveroom.common.data.bean

/**
 * 过滤未开播直播间的请求体
 */
data class FilterLiveRoomBean(
    var liveRoomIds: List<Long>? = null
)
