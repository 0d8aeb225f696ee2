package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间的游戏状态集合
 */
data class GameStateMeta(
    var gameStateList: List<GameStateInfoVO>? = null
)
