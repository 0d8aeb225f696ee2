package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AVPKLinkScoreChangeMessage : AbsCRoomMessage(11507) {
    var currentStage: Int = 0
    var duration: Long = 0L
    var startTime: Long = 0L
    var pkStage: Int = 0
    var state: Int = 0
    var timeTip: String? = null
    var nextStage: Int = 0

    var myRoomPKResult: PKRoomResult? = null
    var otherRoomPKResult: PKRoomResult? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        myRoomPKResult = data.getObject("myRoomPKResult", PKRoomResult::class.java)
        otherRoomPKResult = data.getObject("otherRoomPKResult", PKRoomResult::class.java)
        currentStage = data.getIntValue("currentStage")
        duration = data.getLongValue("duration")
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        state = data.getIntValue("state")
        timeTip = data.getString("timeTip")
        nextStage = data.getIntValue("nextStage")
    }
}
