/*
 * Every field is nullable with a null default, so a missing startNow or gameVO reads as null
 * rather than 0 or 1.
 */
package com.velvatra.sona.component.internel.game.data

/**
 * 发起游戏的返回。startNow 为 0 表示继续邀请，为 1 表示直接开始 gameVO 里的游戏
 */
class GameLaunchResponse(
    var code: String? = null,
    var msg: String? = null,
    var startNow: Int? = null,
    var gameVO: GameVO? = null
) {
    class GameVO(
        var gameId: String? = null,
        var name: String? = null,
        var gameUrl: String? = null,
        var gameSize: Int? = null,
        var gameRatio: Float? = null,
        var gameCode: String? = null,
        var gamePath: String? = null
    )
}
