/*
 * Parses a link PK score update: both rooms' results and PK info, the current buff and the stage
 * timing.
 */
package com.ixrovio.baselive.im.msg

import com.velvatra.sona.data.entity.PKBuffInfo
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
    var myRoomPkInfo: RoomPkInfo? = null
    var otherRoomPkInfo: RoomPkInfo? = null
    /**
     * Deserialized as the PKBuffInfo type from the sona package; stays null when absent.
     */
    var pkBuffInfo: PKBuffInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        myRoomPKResult = data.getObject("myRoomPKResult", PKRoomResult::class.java)
        otherRoomPKResult = data.getObject("otherRoomPKResult", PKRoomResult::class.java)
        myRoomPkInfo = data.getObject("myRoomPkInfo", RoomPkInfo::class.java)
        otherRoomPkInfo = data.getObject("otherRoomPkInfo", RoomPkInfo::class.java)
        pkBuffInfo = data.getObject("pkBuffInfo", PKBuffInfo::class.java)
        // Unlike AVPKLinkResultMessage there is no stage field. Missing numbers read as 0, and
        // missing objects read as null.
        currentStage = data.getIntValue("currentStage")
        duration = data.getLongValue("duration")
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        state = data.getIntValue("state")
        timeTip = data.getString("timeTip")
        nextStage = data.getIntValue("nextStage")
    }
}
