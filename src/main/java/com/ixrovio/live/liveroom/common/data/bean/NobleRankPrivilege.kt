package com.ixrovio.live.liveroom.common.data.bean

/**
 * 贵族榜隐身特权
 */
data class NobleRankPrivilege(
    var prompt: String? = null,
    var scheme: String? = null,
    var enableInvisible: Boolean = false
)
