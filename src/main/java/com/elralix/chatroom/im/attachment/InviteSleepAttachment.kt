/*
 * Carries two uids, a room id and a sender name as a message attachment, converting them to and
 * from a JSONObject under keys of the same names.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class InviteSleepAttachment : CustomAttachment(814) {

    var fromUid: String? = ""
    var toUid: String? = ""
    var roomId: String? = ""
    var fromUserName: String? = ""


    override fun packData(): JSONObject {
        AppMethodBeat.i(10673)
        val data = JSONObject()
        data["fromUid"] = fromUid
        data["toUid"] = toUid
        data["roomId"] = roomId
        data["fromUserName"] = fromUserName
        AppMethodBeat.o(10673)
        return data
    }

    /**
     * The empty-string defaults hold only until this runs. getString returns null for a missing
     * key, so such a field becomes null. data must be non-null.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10674)
        roomId = data.getString("roomId")
        fromUid = data.getString("fromUid")
        toUid = data.getString("toUid")
        fromUserName = data.getString("fromUserName")
        AppMethodBeat.o(10674)
    }
}
