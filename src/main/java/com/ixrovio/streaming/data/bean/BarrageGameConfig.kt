package com.ixrovio.streaming.data.bean

/**
 * 开启弹幕游戏云渲染的结果：游戏信息，是否重连、是否抢到渲染机位（否则在排队，currentPos 为队列位置）
 */
data class BarrageGameConfig(
    var gameId: String = "",
    var gameName: String? = null,
    var gameImg: String? = null,
    var gameIcon: String = "",
    var rewardGiftImg: String? = null,
    var rewardGiftImgs: List<String>? = null,
    var refreshMinutes: Long = 1,
    var ifReconnect: Boolean = false,
    var occupySuccess: Boolean = false,
    var serverSession: String = "",
    var currentPos: Int = 0
)
