/*
 * Room message of type 10312 for a refused link, with the same invitee uid and modeType fields as
 * the timeout message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkRefuseMessage : AbsCRoomMessage(10312) {
    var inviteesUid: String? = null
    var modeType: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        inviteesUid = data.getString("inviteesUid")
        modeType = data.getIntValue("modeType")
    }
}
