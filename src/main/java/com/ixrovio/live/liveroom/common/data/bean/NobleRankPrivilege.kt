package com.ixrovio.live.liveroom.common.data.bean

/**
 * 贵族榜隐身特权
 */
data class NobleRankPrivilege(
    var prompt: String? = null,
    var scheme: String? = null,
    var enableInvisible: Boolean = false,
    /** 大于 0 表示有隐身特权 */
    var hasPrivilege: Int = 0,
    var isCanInvisible: Boolean = false
)
