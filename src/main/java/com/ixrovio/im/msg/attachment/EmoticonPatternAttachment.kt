/*
 * Attachment for the EMOTICON pattern: parseData converts the pattern data into an
 * EmoticonPatterInfo and then sets its summary, while toJson returns the unchanged content it was
 * built with.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.im.data.bean.EmoticonPatterInfo
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.util.base.JsonUtil

class EmoticonPatternAttachment(private val content: String?) : MsgAttachment {

    var patternEmoticonInfo: EmoticonPatterInfo? = null
    fun parseData(data: JSONObject?, summary: String?): MsgAttachment {
        AppMethodBeat.i(18757);
        val token = object : TypeToken<EmoticonPatterInfo>() {}.type
        patternEmoticonInfo = JsonUtil.fromJsonType(data?.toJSONString(), token)
        // The summary is set after parsing so the parsed data cannot overwrite it; if parsing
        // gives null, the summary is dropped.
        patternEmoticonInfo?.summary = summary
        AppMethodBeat.o(18757);
        return this
    }

    override fun toJson(send: Boolean): String? {
        return content
    }
}
