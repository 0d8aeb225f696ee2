package com.ixrovio.baselive.im.msg

/**
 * 榜单上的观众（只有 uid 和头像）
 */
data class SimpleAudienceInfo(
        var uid: String? = null,
        var avatar: String? = null
)
