/*
 * Carries a self-only speaking-permission change: a room id and the list of affected user ids,
 * parsed from and packed to the payload under the same keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 【仅自己可见】语音房个性化发言权限改变通知
 * 自己变更了用户的发言权限，用来触发动画和banner
 */
class NoAuthAfterSpeakTypeChangeAttachment : CustomAttachment(714) {
    /** 房间号 */
    var roomId: String? = null
    /** 变更的用户id列表 */
    var uidList: List<String>? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10694)
        val jsonObject = JSONObject()
        jsonObject["roomId"] = roomId
        jsonObject["uidList"] = uidList
        AppMethodBeat.o(10694)
        return jsonObject
    }

    override fun parseData(jsonObject: JSONObject?) {
        AppMethodBeat.i(10695)
        roomId = jsonObject?.getString("roomId")
        // A missing uidList key gives a null array, and the safe call then leaves uidList null.
        // Otherwise toJavaList converts each array element to String.
        uidList = jsonObject?.getJSONArray("uidList")?.toJavaList(String::class.java)
        AppMethodBeat.o(10695)
    }
}
