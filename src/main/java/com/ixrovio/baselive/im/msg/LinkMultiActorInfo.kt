package com.ixrovio.baselive.im.msg

/**
 * 多人连麦中麦位的角色设置（展示类型和标签）
 */
data class LinkMultiActorInfo(
        var uid: String? = null,
        var seatNumber: Int? = null,
        var showType: Int? = null,
        var tag: String? = null,
        var tagBaseImgL: String? = null,
        var tagBaseImgS: String? = null
)
