/*
 * Custom attachment of type 714 holding one message string, exposed as content and stored under
 * "msg".
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class WarnMoneyAttachment : CustomAttachment(714) {

    private var msg: String = ""

    /**
     * Public view of the private msg field that packData writes.
     */
    var content: String
        get() = msg
        set(value) {
            msg = value
        }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["msg"] = msg
        return data
    }

    override fun parseData(data: JSONObject) {
        msg = data.getString("msg")
    }
}
