package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class PKLinkXBoxMicChangeMessage : AbsCRoomMessage(11652) {
    var liveRoomId: String? = null
    var invitedUid: String? = null
    var invitedUserName: String? = null
    var isAgree: Boolean = false

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
        invitedUid = data.getString("invitedUid")
        invitedUserName = data.getString("invitedUserName")
        isAgree = data.getBooleanValue("isAgree")
    }
}
