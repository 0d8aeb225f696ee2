package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦麦位标签：按麦位号贴到麦位上
 */
data class LinkMultiTag(
    var seatNumber: Int? = null,
    var tag: String? = null,
    var tagBaseImgL: String? = null,
    var tagBaseImgS: String? = null
)
