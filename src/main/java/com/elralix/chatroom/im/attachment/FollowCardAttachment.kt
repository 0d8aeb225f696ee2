/*
 * Holds six string fields for a chat-room message attachment: a room, its host, one user, and that
 * user's avatar, nickname and level text. packData writes each field under a key of the same name,
 * and parseData reads the same keys back.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class FollowCardAttachment : CustomAttachment(631) {

    var roomId: String? = null
    var hostUid: String? = null
    var uid: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var diamondVipLevel: String? = null

    /**
     * data must be non-null, because Kotlin's parameter check throws if null arrives from Java.
     * getString returns null for an absent key, so that field becomes null.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10651)
        roomId = data.getString("roomId")
        hostUid = data.getString("hostUid")
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        nickname = data.getString("nickname")
        diamondVipLevel = data.getString("diamondVipLevel")

        AppMethodBeat.o(10651)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10652)
        val data = JSONObject()
        data["roomId"] = roomId
        data["hostUid"] = hostUid
        data["uid"] = uid
        data["avatar"] = avatar
        data["nickname"] = nickname
        data["diamondVipLevel"] = diamondVipLevel
        AppMethodBeat.o(10652)
        return data
    }
}
