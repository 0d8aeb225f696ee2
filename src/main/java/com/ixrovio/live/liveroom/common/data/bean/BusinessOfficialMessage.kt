package com.ixrovio.live.liveroom.common.data.bean

/**
 * 官方通知消息
 */
data class BusinessOfficialMessage(
    var title: String? = null,
    var content: String? = null,
    var image: String? = null,
    var sendTimeStr: String? = null
)
