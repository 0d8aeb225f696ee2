/*
 * Carries a mutual-kick message naming the room, the user id and the user's IM account id, parsed
 * from and packed to the payload under the same three keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 相互踢出
 */
class MutualKickAttachment : CustomAttachment(301) {
    /** 房间id */
    var roomId: String? = null
    /** 用户id */
    var uid: String? = null
    /** 用户云信id */
    var accId: String? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10692)
        // Any key absent from the payload leaves its field null.
        roomId = data.getString("roomId")
        uid = data.getString("uid")
        accId = data.getString("accId")
        AppMethodBeat.o(10692)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10693)
        val jsonObject = JSONObject()
        jsonObject["roomId"] = roomId
        jsonObject["uid"] = uid
        jsonObject["accId"] = accId
        AppMethodBeat.o(10693)
        return jsonObject
    }
}
