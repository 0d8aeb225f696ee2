/*
 * Serializable game state with an id, status, countdown, winner, the current question and a list
 * of per-player details.
 */
package com.elralix.chatroom.entity.game

import java.io.Serializable

class GameDetailInfoVO : Serializable {
    var result: String ?= null
    var gameId: String? = null
    /**
     * Until the fields are assigned, gameStatus is 1 and countDownSeconds is 60.
     */
    var gameStatus: Int = 1
    var countDownSeconds: Int = 60
    var winner: String ?= null
    var questionId: String ?= null
    var questionContent: String ?= null
    var playerInfoList: List<UserGameInfo> ?= null

    class UserGameInfo : Serializable {
        var uid: String ?= null
        var nickname: String ?= null
        var avatar: String ?= null
        /**
         * Defaults to 0, and this class does not interpret any other values.
         */
        var guessType: Int = 0
    }


}
