package com.ixrovio.baselive.data.bean

/**
 * Doric 面板开启或切换多人连线游戏时传来的数据：游戏配置与游戏画面安全区
 */
data class SudGameStartConfig(
    var gameConfig: SudGameConfig? = null,
    var gameRect: GameRect? = null
)
