/*
 * Pairs a GameData that cannot be replaced with a result attached later. The result lists winning
 * and losing players by uid and nickname.
 */
package com.elralix.chatroom.entity.game

import com.velvatra.sona.plugin.entity.GameData

import java.io.Serializable

class GameDataWrapper constructor(gameData: GameData) {
    val gameData: GameData = gameData
    /**
     * Null until a result is assigned.
     */
    var gameResult: GameResult ?= null

    class GameResult : Serializable {
        var win: MutableList<GamePlayer> ?= null
        var lost: MutableList<GamePlayer> ?= null
    }

    class GamePlayer (
        var uid:String ?= "",
        var nickname: String ?= ""
    ) : Serializable
}
