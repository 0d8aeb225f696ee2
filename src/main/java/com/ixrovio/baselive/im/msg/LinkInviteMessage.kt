/*
 * Room message of type 10310 for an incoming link invite, with the same invite fields as the
 * cancel message plus two integer switches, sharkSwitch and switchFaceU.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkInviteMessage : AbsCRoomMessage(10310) {
    var inviteId: String? = null
    var inviteesUid: String? = null
    var modeType: Int = 0
    var otherAvatar: String? = null
    var otherUserName: String? = null
    var sharkSwitch: Int = 0
    var switchFaceU: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        inviteId = data.getString("inviteId")
        inviteesUid = data.getString("inviteesUid")
        modeType = data.getIntValue("modeType")
        otherAvatar = data.getString("otherAvatar")
        otherUserName = data.getString("otherUserName")
        // Both switches read as 0 when their keys are absent.
        sharkSwitch = data.getIntValue("sharkSwitch")
        switchFaceU = data.getIntValue("switchFaceU")
    }
}
