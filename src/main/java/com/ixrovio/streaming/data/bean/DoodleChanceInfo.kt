package com.ixrovio.streaming.data.bean

/**
 * 主播本场还能发起涂鸦游戏的次数
 */
data class DoodleChanceInfo(
    var chance: Int = 0
)
