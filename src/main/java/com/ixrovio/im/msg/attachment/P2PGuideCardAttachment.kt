/*
 * Wraps a raw attachment string that toJson hands back unchanged, and separately decodes a
 * JSONObject into the GuideCardInfo kept in cardInfo.
 */
package com.ixrovio.im.msg.attachment

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.im.data.bean.GuideCardInfo
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.util.base.JsonUtil

class P2PGuideCardAttachment(
    private val content: String?
) : MsgAttachment {

    var cardInfo: GuideCardInfo? = null

    /**
     * The send flag is ignored; output is always the constructor string, so changes to cardInfo
     * are never serialized.
     */
    override fun toJson(send: Boolean): String? {
        return content
    }

    fun parseData(data: JSONObject?): MsgAttachment {
        val typeToken = object : TypeToken<GuideCardInfo>() {}.type
        // The object is turned back into a JSON string with fastjson, then decoded by JsonUtil
        // using the generic type token.
        cardInfo = JsonUtil.fromJsonType(data?.toJSONString(), typeToken)
        return this
    }
}
