package com.ixrovio.baselive.im.msg

/**
 * 多人连麦的麦位标签：麦位号、标签文字和大小两种底图
 */
data class MultiLinkTagItem(
        var seatNumber: Int? = null,
        var tag: String? = null,
        var tagBaseImgL: String? = null,
        var tagBaseImgS: String? = null
)
