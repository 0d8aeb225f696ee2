package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkGameBeginMessage : AbsCRoomMessage(11542) {
    var gameId: String? = null
    var gameCode: String? = null
    var startTime: Long = 0L
    var pkStage: Int = 0
    var faceId: String? = null
    var gameBeginTip: String? = null
    var word: String? = null
    var flagPKInfo: FlagPKStageInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameId = data.getString("gameId")
        gameCode = data.getString("gameCode")
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        faceId = data.getString("faceId")
        gameBeginTip = data.getString("gameBeginTip")
        word = data.getString("word")
        flagPKInfo = data.getObject("flagPKInfo", FlagPKStageInfo::class.java)
    }
}
