/*
 * Custom attachment of type 117 for a warning with message, icon, highlighted text, jump scheme
 * and template id. packData writes only msg and icon, so the other three fields are filled only by
 * parseData.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class WarnAttachment : CustomAttachment(117) {
    var msg: String? = null
    var icon: String? = null

    /**
     * 存储要高亮的字符串
     */
    var highlightedText: String? = null

    /**
     * scheme 跳转链接
     */
    var scheme: String? = null

    var templateId: String? = null

    /**
     * Alias for msg that reads a null message as an empty string.
     */
    var content: String
        get() = msg ?: ""
        set(value) {
            msg = value
        }

    fun getWarnIcon(): String{ return icon?: "" }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["msg"] = msg
        data["icon"] = icon
        return data
    }

    override fun parseData(data: JSONObject) {
        // The five keys are read in order inside one try; any exception stops the remaining reads,
        // is swallowed, and leaves those fields unchanged.
        try {
            msg = data.getString("msg")
            icon = data.getString("icon")
            highlightedText = data.getString("highlightedText")
            scheme = data.getString("scheme")
            templateId = data.getString("templateId")
        } catch (e: Throwable) {
        }
    }
}
