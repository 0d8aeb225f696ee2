package com.velvatra.sona.component.internel.game.data

/**
 * 游戏的运行方式：WEB 网页游戏，NATIVE 本地原生游戏
 */
enum class GameStyle {
    WEB,
    NATIVE
}
