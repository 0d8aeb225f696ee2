/*
 * Mutable game state; gameStage defaults to IDLE and gameStyle to WEB, and all other fields must
 * be passed.
 */
package com.velvatra.sona.component.internel.game.data

data class RunningGameData(
    var gameStage: GameStage = GameStage.IDLE,
    var gameId: String?,
    var gameName: String?,
    var gameIcon: String?,
    var gameUrl: String?,
    var gameSize: Int,
    var gameRatio: Float,
    var gameCode: String?,
    var gamePath: String?,//本地路径
    var gameStyle: GameStyle = GameStyle.WEB
)
