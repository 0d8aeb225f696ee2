/*
 * Holds the fields of a type-10322 invitation payload, copied straight from their JSON keys in
 * parseData, and marks the message for filtering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class MultiLinkBeInviteMsg : AbsCRoomMessage(10322) {
    var duration: Int? = null
    var identity: Int? = null
    var seatNumber: Int? = null
    var multiLinkId: String? = ""
    var nickname: String? = ""
    var multiLinkType: String? = ""
    var inviteTip: String? = ""

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        parseLabelList(data)
        multiLinkId = data.getString("multiLinkId")
        // getIntValue turns a missing seatNumber, duration or identity into 0, so these nullable
        // fields are never null after parsing.
        seatNumber = data.getIntValue("seatNumber")
        nickname = data.getString("nickname")
        duration = data.getIntValue("duration")
        inviteTip = data.getString("inviteTip")
        avatar = data.getString("avatar")
        uid = data.getString("uid")
        multiLinkType = data.getString("multiLinkType")
        identity = data.getIntValue("identity")
    }
}
