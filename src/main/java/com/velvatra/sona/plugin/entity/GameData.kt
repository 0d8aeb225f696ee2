/*
 * Describes a game by four nullable identifying strings that default to empty. The result,
 * players, team info and result text start null and are set after construction. Of these types,
 * only the nested GameResult and TeamInfo implement Serializable.
 */
package com.velvatra.sona.plugin.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class GameData constructor(
    var gameId: String? = "",
    var gameName: String? = "",
    var gameIcon: String? = "",
    var baseGameId: String? = "") {

    var result: GameResult? = null
    var players: MutableList<GamePlayer>? = null
    var teamInfo: TeamInfo? = null
    var resultInfo: String? = null

    class GameResult : Serializable {
        var win: List<String>? = null
        var lost: List<String>? = null
    }

    class TeamInfo : Serializable {
        /**
         * Both counts start at 0, not null, so an unset TeamInfo reads as zero required and zero
         * accepted.
         */
        var requireNum: Int = 0
        var acceptNum: Int = 0
    }

    class GamePlayer {
        var playerId: String? = ""
    }

    init {
        AppMethodBeat.i(93018)
        AppMethodBeat.o(93018)
    }
}
