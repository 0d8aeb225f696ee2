package com.ixrovio.live.liveroom.common.data.bean

/**
 * 被查看用户的管理状态：禁言时长 muteDuration 单位为分钟
 */
data class LiveManageInfo(
    var isMute: Boolean = false,
    var muteDuration: Int = 0,
    var isKick: Boolean = false,
    var isBlock: Boolean = false
)
