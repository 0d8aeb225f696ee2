/*
 * Room message of type 11544 that reports one stage of a flag PK: stage numbers, timing, state and
 * a tip, the two rooms' results nested under pkResult, and an optional nextStage that hasNextStage
 * checks.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkFlagResultMessage : AbsCRoomMessage(11544) {
    var currentStage: Int = 0
    var duration: Long = 0L
    var startTime: Long = 0L
    var pkStage: Int = 0
    var state: Int = 0
    var timeTip: String? = null
    var nextStage: FlagPKStageInfo? = null

    var pkResult: PKResult? = null

    /**
     * 还有下一轮（带 nextStage）
     */
    fun hasNextStage(): Boolean = nextStage != null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // getObject leaves pkResult null when the key is missing, so both room results can be
        // absent together.
        pkResult = data.getObject("pkResult", PKResult::class.java)
        currentStage = data.getIntValue("currentStage")
        duration = data.getLongValue("duration")
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        state = data.getIntValue("state")
        timeTip = data.getString("timeTip")
        nextStage = data.getObject("nextStage", FlagPKStageInfo::class.java)
    }

    data class PKResult(
            var myRoomPKResult: PKRoomResult? = null,
            var otherRoomPKResult: PKRoomResult? = null
    )
}
