/*
 * Carries a seat prank effect update for a user in a room, with its effect URL, type and duration.
 * The fields are copied one by one to and from a JSONObject under matching keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class PrankEffectUpdateAttachment : CustomAttachment(710) {
    var roomId: String? = null

    var uid: String? = null
    var effectSeatUrl: String? = null

    //默认是2
    var prankEffectType = 2

    //恶搞效果持续时间
    var prankDuration = 2
    override fun parseData(data: JSONObject) {
        roomId = data.getString("roomId")
        uid = data.getString("uid")
        effectSeatUrl = data.getString("effectSeatUrl")
        // getIntValue returns 0 for missing keys, so the default of 2 holds only for objects built
        // locally, not for parsed ones.
        prankEffectType = data.getIntValue("prankEffectType")
        prankDuration = data.getIntValue("prankDuration")
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["roomId"] = roomId
        data["uid"] = uid
        data["effectSeatUrl"] = effectSeatUrl
        data["prankEffectType"] = prankEffectType
        data["prankDuration"] = prankDuration
        return data
    }
}
