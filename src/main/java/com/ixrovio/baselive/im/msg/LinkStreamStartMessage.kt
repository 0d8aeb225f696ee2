/*
 * Room message of type 11540 that starts a link stream, carrying the game code and id, the PK
 * stage and a start time; the two numbers read 0 when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkStreamStartMessage : AbsCRoomMessage(11540) {
    var gameCode: String? = null
    var gameId: String? = null
    var pkStage: Int = 0
    var startTime: Long = 0L

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameCode = data.getString("gameCode")
        gameId = data.getString("gameId")
        pkStage = data.getIntValue("pkStage")
        startTime = data.getLongValue("startTime")
    }
}
