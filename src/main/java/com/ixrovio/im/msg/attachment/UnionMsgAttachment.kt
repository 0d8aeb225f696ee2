/*
 * Custom attachment of type 304 carrying one content string, written to and read from the
 * "content" key.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class UnionMsgAttachment: CustomAttachment(304) {

    var content: String = ""

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["content"] = content
        return data
    }

    /**
     * A null object or a missing key leaves content as it was, empty by default.
     */
    override fun parseData(data: JSONObject?) {
        if (data == null) {
            return
        }
        if (data.containsKey("content")) {
            content = data.getString("content")
        }
    }
}
