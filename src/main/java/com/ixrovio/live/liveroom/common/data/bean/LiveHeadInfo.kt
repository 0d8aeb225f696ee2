package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间头部信息：在线观众数与贵族数
 */
data class LiveHeadInfo(
    var audienceCount: Long? = null
)
