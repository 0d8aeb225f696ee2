package com.ixrovio.baselive.user.model

/**
 * 非签约主播玩法的游戏信息
 */
data class UnContractGameInfo(
        var gameId: String? = null,
        var gameName: String? = null,
        var status: Int? = null
)
