/*
 * Parses the anchor-side shark game start: the initiator, the tooth number, the start type and,
 * for start type 1, the rewarding user.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AVLinkSharkStartAnchorMessage : AbsCRoomMessage(10229) {
    var intitateUid: String? = null
    var toothNo: Int = 0
    var startType: Int = 0
    var rewardUser: RewardUser? = null // startType 1：指定开始的打赏用户

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        intitateUid = data.getString("intitateUid")
        toothNo = data.getIntValue("toothNo")
        startType = data.getIntValue("startType")
        // Stays null when rewardUser is absent.
        rewardUser = data.getObject("rewardUser", RewardUser::class.java)
    }

    /**
     * AVLinkSharkStartMessage also uses this for its rewardUser of the same shape.
     */
    class RewardUser(var username: String? = null, var avatar: String? = null)
}
