package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkFlagResultMessage : AbsCRoomMessage(11544) {
    var currentStage: Int = 0
    var duration: Long = 0L
    var startTime: Long = 0L
    var pkStage: Int = 0
    var state: Int = 0
    var timeTip: String? = null
    var nextStage: Int = 0

    var pkResult: PKResult? = null

    /**
     * 还有下一轮（nextStage 大于 0）
     */
    fun hasNextStage(): Boolean = nextStage > 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        pkResult = data.getObject("pkResult", PKResult::class.java)
        currentStage = data.getIntValue("currentStage")
        duration = data.getLongValue("duration")
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        state = data.getIntValue("state")
        timeTip = data.getString("timeTip")
        nextStage = data.getIntValue("nextStage")
    }

    data class PKResult(
            var myRoomPKResult: PKRoomResult? = null,
            var otherRoomPKResult: PKRoomResult? = null
    )
}
