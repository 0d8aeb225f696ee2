/*
 * Attachment for the INVITE pattern: parseData converts the pattern data into a CouplePatterInfo,
 * while toJson returns the unchanged content string it was built with.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.im.data.bean.CouplePatterInfo
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.util.base.JsonUtil

class CouplePatternAttachment(private val content: String?) : MsgAttachment {

    var patternCoupleInfo: CouplePatterInfo? = null
    fun parseData(data: JSONObject?): MsgAttachment {
        AppMethodBeat.i(18738);
        val token = object : TypeToken<CouplePatterInfo>() {}.type
        // The fastjson object is serialized again and read back through JsonUtil with the generic
        // type; null data passes null through.
        patternCoupleInfo = JsonUtil.fromJsonType(data?.toJSONString(), token)
        AppMethodBeat.o(18738);
        return this
    }

    override fun toJson(send: Boolean): String? {
        return content
    }
}
