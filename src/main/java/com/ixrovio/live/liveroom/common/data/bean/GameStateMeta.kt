package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间的游戏状态集合
 */
data class GameStateMeta(
    var gameStateList: List<GameStateInfoVO>? = null,
    var hasLiveMultiView: Boolean? = null   // 有多路直播画面时才拉赛事列表
)
