package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间合规配置：在线人数和历史消息的展示上限，为空时不限制
 */
data class LiveComplianceConfig(
    var audienceMaxCount: Long? = null,
    var historyMessageMaxCount: Long? = null
)
