/*
 * Carries a wall-pull success notice with three string ids, parsed from and packed to the payload
 * under the same keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 上墙拉扯成功
 */
class MakeCoupleSuccessAttachment : CustomAttachment(651) {
    /** 拉扯uid */
    var uid: String? = ""
    /** 发起上墙uid */
    var inviteUid: String? = ""
    /** 房间号 */
    var roomId: String? = ""

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10684)
        // Each field starts as an empty string but becomes null when its key is absent from the
        // payload, since getString returns null.
        uid = data.getString("uid")
        inviteUid = data.getString("inviteUid")
        roomId = data.getString("roomId")
        AppMethodBeat.o(10684)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10685)
        val jsonObject = JSONObject()
        jsonObject["uid"] = uid
        jsonObject["inviteUid"] = inviteUid
        jsonObject["roomId"] = roomId
        AppMethodBeat.o(10685)
        return jsonObject
    }
}
