/*
 * Carries a room-wide mute toggle: the room id and the mute type, parsed from and packed to the
 * payload under the same keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 全员静音
 */
class MuteAllUserAttachment : CustomAttachment(602) {
    /** 房间id */
    var roomId: String? = null
    /** 1主动禁言，0取消禁言 */
    var muteType: Int? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10690)
        roomId = data.getString("roomId")
        // getIntValue never returns null, so after parsing muteType is 0 (cancel) when the key is
        // missing. It is null only before parseData runs.
        muteType = data.getIntValue("muteType")
        AppMethodBeat.o(10690)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10691)
        val jsonObject = JSONObject()
        jsonObject["roomId"] = roomId
        jsonObject["muteType"] = muteType
        AppMethodBeat.o(10691)
        return jsonObject
    }
}
