package com.ixrovio.live.pages.api.bean.res

/**
 * 榜单前几名中的一位，只带头像
 */
data class TopListSimpleInfo(
    var avatar: String? = null
)
