package com.elralix.chatroom.main

/**
 * 游戏状态提示
 */
data class PlayGameModel(

        var gameIng: Boolean = false,
        var meIsGamePlayer: Boolean = false,
        var teamIng: Boolean = false,
        var gameId:String? ="",
        var gameName: String? ="",
        var mode: Int = 0
)
