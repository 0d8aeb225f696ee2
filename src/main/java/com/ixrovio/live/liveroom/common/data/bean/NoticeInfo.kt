package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间公告
 */
data class NoticeInfo(
    var title: String? = null,
    var notice: String? = null,
    var status: Int = 0
)
