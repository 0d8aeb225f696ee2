/*
 * Extends the activity attachment with a source room, a message key and a level, and defaults to
 * its own type code 818 instead of 819.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject

class ActivityRuleAttachment(type: Int = 818) : ActivityAttachment(type) {
    var fromRoomId: String? = null
    var msgKey: String? = null
    var msgLevel: Int? = 0

    override fun packData(): JSONObject {
        val json = super.packData()
        with(json) {
            put("fromRoomId", fromRoomId)
            put("msgLevel", msgLevel)
            put("msgKey", msgKey)
        }
        return json
    }

    override fun parseData(data: JSONObject?) {
        // Base fields are parsed first. With null data both steps leave every field unchanged.
        super.parseData(data)
        if (data != null) {
            msgLevel = data.getIntValue("msgLevel")
            fromRoomId = data.getString("fromRoomId")
            msgKey = data.getString("msgKey")
        }
    }
}
