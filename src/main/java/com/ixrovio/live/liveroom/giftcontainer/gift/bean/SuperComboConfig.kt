package com.ixrovio.live.liveroom.giftcontainer.gift.bean

/**
 * 连击档位配置：time 秒内每秒 count 次，type 为档位类型
 */
data class SuperComboConfig(
    var time: Int = 0,
    var count: Int = 0,
    var type: Int = 0
)
