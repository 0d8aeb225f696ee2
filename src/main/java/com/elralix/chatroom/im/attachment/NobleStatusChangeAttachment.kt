/*
 * Signals a noble status change for one uid as a custom attachment with type code 906; packData
 * and parseData share the keys actionType and uid.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class NobleStatusChangeAttachment : CustomAttachment(906) {

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["actionType"] = actionType
        data["uid"] = uid
        return data
    }

    override fun parseData(data: JSONObject?) {
        actionType = data?.getIntValue("actionType") ?: 0
        uid = data?.getString("uid")
    }

    var actionType = 0
    var uid: String? = null
}
