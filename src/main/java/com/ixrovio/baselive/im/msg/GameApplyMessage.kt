/*
 * Room message of type 11457 with game id, scene, difficulty, and support and bubble counts; each
 * missing number reads as 0 and a missing id as null.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GameApplyMessage : AbsCRoomMessage(11457) {
    var gameId: String? = null
    var scene: Int = 0
    var difficulty: Int = 0
    var supportCount: Int = 0
    var bubbleCount: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameId = data.getString("gameId")
        scene = data.getIntValue("scene")
        difficulty = data.getIntValue("difficulty")
        supportCount = data.getIntValue("supportCount")
        bubbleCount = data.getIntValue("bubbleCount")
    }
}
