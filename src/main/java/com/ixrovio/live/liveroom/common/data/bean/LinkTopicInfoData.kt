package com.ixrovio.live.liveroom.common.data.bean

/**
 * 连麦话题信息
 */
data class LinkTopicInfoData(
    var word: String? = null,
    var startTime: Long? = null
)
