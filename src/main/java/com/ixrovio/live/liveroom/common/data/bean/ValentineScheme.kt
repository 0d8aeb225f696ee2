package com.ixrovio.live.liveroom.common.data.bean

/**
 * 情人节活动跳转
 */
data class ValentineScheme(
    var scheme: String? = null
)
