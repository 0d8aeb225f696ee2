/*
 * Room message of type 10315 for a rejected in-link game invite, carrying only the game code and
 * game id strings.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkRejectGameInviteMessage : AbsCRoomMessage(10315) {
    var gameCode: String? = null
    var gameId: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameCode = data.getString("gameCode")
        gameId = data.getString("gameId")
    }
}
