/*
 * Room message of type 11458 naming the game id and scene; scene reads 0 when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GameApplyCancelMessage : AbsCRoomMessage(11458) {
    var gameId: String? = null
    var scene: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameId = data.getString("gameId")
        scene = data.getIntValue("scene")
    }
}
