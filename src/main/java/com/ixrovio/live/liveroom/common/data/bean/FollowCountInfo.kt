package com.ixrovio.live.liveroom.common.data.bean

/**
 * 关注的主播在播数量
 */
data class FollowCountInfo(
    var followCount: String? = null,
    var scheme: String? = null
)
