/*
 * Carries a type-713 change of a room's speak type, sent under the JSON key "type" rather than
 * "speakType".
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class SpeakTypeChangeAttachment : CustomAttachment(713) {

    var roomId: String? = null
    var speakType: Int = 0

    override fun packData(): JSONObject {
        return JSONObject().apply {
            this["roomId"] = roomId
            this["type"] = speakType
        }
    }

    override fun parseData(data: JSONObject?) {
        roomId = data?.getString("roomId")
        // A null data and an absent key both leave speakType at 0.
        speakType = data?.getIntValue("type") ?: 0
    }
}
