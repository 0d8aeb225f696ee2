/*
 * Carries the room id of a clear-public-screen message, read from and written to the payload under
 * the key "roomId".
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 清除公屏消息
 */
class MessageClearAttachment : CustomAttachment(601) {
    var roomId: String? = null
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10688)
        // An absent key leaves roomId null.
        roomId = data.getString("roomId")
        AppMethodBeat.o(10688)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10689)
        val jsonObject = JSONObject()
        jsonObject["roomId"] = roomId
        AppMethodBeat.o(10689)
        return jsonObject
    }
}
