/*
 * Packs and unpacks a couple invitation attachment: parseData reads eight keys from the JSON into
 * the public fields, and packData writes the same keys back, so both lists must change together.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class CoupleInviteAttachment : CustomAttachment(650) {

    var uid: String? = ""
    var toUid:String? = ""
    var nickname: String? = ""
    var avatar: String? = ""
    var inviteDesc: String? = ""
    var msgId: String? = ""
    var msgType = 0
    var oathScheme:String? = ""

    /**
     * The empty-string defaults last only until parsing, because getString returns null for an
     * absent key, so a missing field becomes null here.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10618);
        uid = data.getString("uid")
        toUid = data.getString("toUid")
        nickname = data.getString("nickname")
        avatar = data.getString("avatar")
        inviteDesc = data.getString("inviteDesc")
        msgId = data.getString("msgId")
        // getIntValue yields 0 when msgType is absent, which matches the field's default.
        msgType = data.getIntValue("msgType")
        oathScheme = data.getString("oathScheme")
        AppMethodBeat.o(10618);
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10619);
        val data = JSONObject()
        data["uid"] = uid
        data["toUid"] = toUid
        data["nickname"] = nickname
        data["avatar"] = avatar
        data["inviteDesc"] = inviteDesc
        data["msgId"] = msgId
        data["msgType"] = msgType
        data["oathScheme"] = oathScheme

        AppMethodBeat.o(10619);
        return data
    }

}
