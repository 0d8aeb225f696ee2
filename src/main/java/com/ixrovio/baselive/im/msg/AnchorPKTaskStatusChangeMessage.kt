/*
 * Parses an anchor PK task status change. It reads the status, start time, challenge and reward
 * durations, rewarded user count, score added, and two anchor lists, one of info and one of
 * scores.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.AnchorPKInfo

/**
 * Open, with a default type code that a subclass can override, like the other anchor PK messages.
 */
open class AnchorPKTaskStatusChangeMessage(type: Int = 10340) : AbsCRoomMessage(type) {
    var anchorUid: String? = null
    var anchorIsCompleted: Boolean? = null
    var taskStatus: Int? = null
    var taskStartTime: Long? = null
    var taskChallengeDuration: Long? = null
    var taskRewardDuration: Long? = null
    var taskRewardUserCount: Int? = null
    var taskAddScore: Int? = null
    var timestamp: Long = 0L

    var anchorPKInfoList: List<AnchorPKInfo>? = null
    var anchorPKScoreList: List<AnchorPKInfo>? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        anchorPKScoreList = data.getJSONArray("anchorPKScoreList")?.toJavaList(AnchorPKInfo::class.java)
        anchorPKInfoList = data.getJSONArray("anchorPKInfoList")?.toJavaList(AnchorPKInfo::class.java)
        anchorUid = data.getString("anchorUid")
        anchorIsCompleted = data.getBoolean("anchorIsCompleted")
        taskStatus = data.getInteger("taskStatus")
        taskStartTime = data.getLong("taskStartTime")
        taskChallengeDuration = data.getLong("taskChallengeDuration")
        taskRewardDuration = data.getLong("taskRewardDuration")
        taskRewardUserCount = data.getInteger("taskRewardUserCount")
        taskAddScore = data.getInteger("taskAddScore")
        // All fields except timestamp use nullable getters, so absent keys stay null; timestamp
        // reads as 0.
        timestamp = data.getLongValue("timestamp")
    }
}
