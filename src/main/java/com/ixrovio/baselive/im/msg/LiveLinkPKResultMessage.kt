/*
 * Room message of type 11509 that holds a link PK result: both rooms' results at the top level,
 * stage numbers, timing, state and a tip. Unlike the flag PK result, nextStage here is a plain Int
 * that is 0 when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LiveLinkPKResultMessage : AbsCRoomMessage(11509) {
    var currentStage: Int = 0
    var stage: Int = 0
    var duration: Long = 0L
    var startTime: Long = 0L
    var state: Int = 0
    var timeTip: String? = null
    var nextStage: Int = 0

    var myRoomPKResult: PKRoomResult? = null
    var otherRoomPKResult: PKRoomResult? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Either room result is null when its key is missing.
        myRoomPKResult = data.getObject("myRoomPKResult", PKRoomResult::class.java)
        otherRoomPKResult = data.getObject("otherRoomPKResult", PKRoomResult::class.java)
        currentStage = data.getIntValue("currentStage")
        stage = data.getIntValue("stage")
        duration = data.getLongValue("duration")
        startTime = data.getLongValue("startTime")
        state = data.getIntValue("state")
        timeTip = data.getString("timeTip")
        nextStage = data.getIntValue("nextStage")
    }
}
