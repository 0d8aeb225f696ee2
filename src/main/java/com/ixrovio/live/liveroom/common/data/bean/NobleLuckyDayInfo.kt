package com.ixrovio.live.liveroom.common.data.bean

/**
 * 贵族幸运日信息
 */
data class NobleLuckyDayInfo(
    var isValid: Boolean? = null
)
