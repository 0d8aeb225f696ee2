/*
 * Room message of type 11460 with a game id, a scene and an ext string; scene is 0 when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GameEndMessage : AbsCRoomMessage(11460) {
    var gameId: String? = null
    var scene: Int = 0
    var ext: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameId = data.getString("gameId")
        scene = data.getIntValue("scene")
        ext = data.getString("ext")
    }
}
