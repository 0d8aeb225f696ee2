package com.ixrovio.streaming.data.bean

/**
 * 游戏连麦可邀请的观众列表
 */
data class LinkXBoxAudienceBean(
    var list: List<AudienceBeanItem?>? = null
)
