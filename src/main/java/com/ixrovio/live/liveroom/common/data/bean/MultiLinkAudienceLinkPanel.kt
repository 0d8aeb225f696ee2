package com.ixrovio.live.liveroom.common.data.bean

/**
 * Doric 观众连麦面板的状态：是否在申请上麦中
 */
data class MultiLinkAudienceLinkPanel(
    var isApply: Boolean = false
)
