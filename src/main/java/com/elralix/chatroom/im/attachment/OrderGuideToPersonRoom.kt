/*
 * Carries a uid and message pair as a custom attachment with type code 826. Both fields start as
 * empty strings but become null when parseData finds their keys missing.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class OrderGuideToPersonRoom : CustomAttachment(826) {

    var uid: String? = ""
    var message: String? = ""
    override fun packData(): JSONObject {
        val data = JSONObject()
        data["uid"] = uid
        data["message"] = message
        return data
    }

    override fun parseData(data: JSONObject?) {
        uid = data?.getString("uid")
        message = data?.getString("message")
    }
}
