/*
 * Carries a single uid for a guard-join notice, read from and written to the fastjson payload
 * under the key "uid".
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 用户加入守护团的通知
 */
class JoinGuardNotifyAttachment : CustomAttachment(640) {
    var uid: String? = null
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10677)
        // An absent key leaves uid null.
        uid = data.getString("uid")
        AppMethodBeat.o(10677)
    }
    override fun packData(): JSONObject {
        AppMethodBeat.i(10678)
        val jsonObject = JSONObject()
        jsonObject["uid"] = uid
        AppMethodBeat.o(10678)
        return jsonObject
    }
}
