package com.ixrovio.livecommon.entity

/**
 * 游戏道具面板里可选的玩家
 */
data class GamePlayerDTO(
    var playerId: String? = null,
    var avatar: String? = null,
    var nickname: String? = null,
    var selected: Boolean = false
)
