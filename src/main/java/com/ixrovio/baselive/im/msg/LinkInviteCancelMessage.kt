/*
 * Room message of type 11310 for a withdrawn link invite: it reads the invite id, the invitee uid,
 * the other side's avatar and name, and modeType, which is 0 when the key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkInviteCancelMessage : AbsCRoomMessage(10311) {
    var inviteId: String? = null
    var inviteesUid: String? = null
    var modeType: Int = 0
    var otherAvatar: String? = null
    var otherUserName: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        inviteId = data.getString("inviteId")
        inviteesUid = data.getString("inviteesUid")
        modeType = data.getIntValue("modeType")
        otherAvatar = data.getString("otherAvatar")
        otherUserName = data.getString("otherUserName")
    }
}
