/*
 * Carries a room-entry card message. parseData reads six string fields from the fastjson payload,
 * and packData writes them back under the same keys, so a packed object parses back to equal
 * fields. Each method body sits between AppMethodBeat.i and .o calls that share one id.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 *  用户刚进“房间”时，触发展示一个上墙卡片，点击可供守护。
 */
class JoinGuardCardAttachment : CustomAttachment(630) {
    var hostUid: String? = null
    var roomId: String? = null
    var nickname: String? = null
    var uid: String? = null
    var avatar: String? = null
    var diamondVipLevel: String? = null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10675)
        // getString yields null for an absent key, so any field missing from the payload becomes
        // null rather than keeping its previous value.
        roomId = data.getString("roomId")
        hostUid = data.getString("hostUid")
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        nickname = data.getString("nickname")
        diamondVipLevel = data.getString("diamondVipLevel")
        AppMethodBeat.o(10675)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10676)
        val jsonObject = JSONObject()
        jsonObject["roomId"] = roomId
        jsonObject["hostUid"] = hostUid
        jsonObject["uid"] = uid
        jsonObject["avatar"] = avatar
        jsonObject["nickname"] = nickname
        jsonObject["diamondVipLevel"] = diamondVipLevel
        AppMethodBeat.o(10676)
        return jsonObject
    }
}
