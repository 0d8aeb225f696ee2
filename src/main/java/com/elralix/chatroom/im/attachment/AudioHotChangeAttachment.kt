/*
 * Packs and parses audio stream settings (supplier, mixed URL, token, chat room id and stream id)
 * under matching keys, so a packed object parses back to the same values.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class AudioHotChangeAttachment : CustomAttachment(999) {

    var supplier: Int = 0
    var mixedUrl: String? = null
    var audioToken: String? = null
    var chatroomId: String? = null
    var streamId: String? = null

    override fun packData(): JSONObject {
        return JSONObject().also {
            it["supplier"] = supplier
            it["mixedUrl"] = mixedUrl
            it["audioToken"] = audioToken
            it["chatroomId"] = chatroomId
            it["streamId"] = streamId
        }
    }

    override fun parseData(data: JSONObject?) {
        // Null data leaves every field as it was. A missing supplier parses as 0, and missing
        // strings parse as null.
        if (data == null) return
        supplier = data.getIntValue("supplier")
        mixedUrl = data.getString("mixedUrl")
        audioToken = data.getString("audioToken")
        chatroomId = data.getString("chatroomId")
        streamId = data.getString("streamId")
    }
}
