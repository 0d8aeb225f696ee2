/*
 * Parses a shark game start that also carries the link game's identity and timing: gameId,
 * gameCode, faceId, start time, PK stage and a start tip. It also carries the same rewardUser
 * shape as the anchor message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AVLinkSharkStartMessage : AbsCRoomMessage(11491) {
    var intitateUid: String? = null
    var toothNo: Int = 0
    var startType: Int = 0
    var gameId: String? = null
    var gameCode: String? = null
    var startTime: Long = 0L
    var pkStage: Int = 0
    var faceId: String? = null
    var gameBeginTip: String? = null
    // startType 1：指定开始的打赏用户
    var rewardUser: AVLinkSharkStartAnchorMessage.RewardUser? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        intitateUid = data.getString("intitateUid")
        toothNo = data.getIntValue("toothNo")
        startType = data.getIntValue("startType")
        gameId = data.getString("gameId")
        gameCode = data.getString("gameCode")
        // startTime and the int fields fall back to 0 when absent, while the strings and
        // rewardUser fall back to null.
        startTime = data.getLongValue("startTime")
        pkStage = data.getIntValue("pkStage")
        faceId = data.getString("faceId")
        gameBeginTip = data.getString("gameBeginTip")
        rewardUser = data.getObject("rewardUser", AVLinkSharkStartAnchorMessage.RewardUser::class.java)
    }
}
