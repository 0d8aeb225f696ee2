/*
 * Parses an anchor PK result: both rooms' results, the per-anchor list and the stage timing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.AnchorPKInfo

/**
 * Open, with a default type code, so a subclass can reuse this parsing under another code.
 */
open class AnchorPKResultMessage(type: Int = 10339) : AbsCRoomMessage(type) {
    var pkStage: Int? = null
    var startTime: Long? = null
    var duration: Long? = null
    var timeTip: String? = null
    var timestamp: Long = 0L

    var anchorPKInfoList: List<AnchorPKInfo>? = null
    var myRoomPKResult: PKRoomResult? = null
    var otherRoomPKResult: PKRoomResult? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        myRoomPKResult = data.getObject("myRoomPKResult", PKRoomResult::class.java)
        otherRoomPKResult = data.getObject("otherRoomPKResult", PKRoomResult::class.java)
        anchorPKInfoList = data.getJSONArray("anchorPKInfoList")?.toJavaList(AnchorPKInfo::class.java)
        pkStage = data.getInteger("pkStage")
        startTime = data.getLong("startTime")
        duration = data.getLong("duration")
        timeTip = data.getString("timeTip")
        // Stage and timing fields stay null when absent; only timestamp falls back to 0.
        timestamp = data.getLongValue("timestamp")
    }
}
