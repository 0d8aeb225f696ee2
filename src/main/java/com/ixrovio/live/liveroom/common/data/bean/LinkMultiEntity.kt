package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦信息
 */
data class LinkMultiEntity(
    var multiLinkId: String? = null,
    var multiLinkType: Int? = null
)
