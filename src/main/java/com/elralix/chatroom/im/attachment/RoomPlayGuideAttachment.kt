/*
 * Moves a room id, user id and scheme string (code 711) between properties and a JSONObject.
 * parseData sets the property of any absent key to null, replacing the empty-string defaults.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class RoomPlayGuideAttachment : CustomAttachment(711) {

    var roomId: String? = ""
    var uid: String? = ""
    var scheme: String? = ""

    override fun parseData(data: JSONObject) {
        roomId = data.getString("roomId")
        uid = data.getString("uid")
        scheme = data.getString("scheme")
    }

    override fun packData(): JSONObject {
        return JSONObject().apply {
            put("roomId", roomId)
            put("uid", uid)
            put("scheme", scheme)
        }
    }
}
