package com.ixrovio.live.liveroom.common.data.bean

/**
 * 返回上一个直播间配置：返回入口的展示时长、有效进房时长（秒）
 */
data class ReturnConfig(
    var returnExpireDuration: Int? = null,
    var validEnterDuration: Int? = null
)
