/*
 * Parses a user's request payload, made up of sender identity, label list and request details, and
 * builds it as a chat line in the exception-message color. parseData must run first, because build
 * reads only the name helpers and contentStr. build honours the richFormat flag: rich mode splits
 * the sender name from the text, and plain mode joins them into one span. PatchDispatcher can
 * replace either method when its result is supported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文本消息: 趴者提交抢麦请求后跟房间内的用户弹幕同步。
 */
class RTPRequestUserMessage : AbsCRoomMessage(11431) {
    /**
     * showNo, gender, linkId and applyCount are filled only by parseData and are not read by
     * build. For missing keys, fastjson getIntValue and getLongValue give 0.
     */
    var showNo: String? = ""
    var gender = 0
    var contentStr: String? = ""
    var linkId = 0L
    var applyCount = 0  // 抢麦人数

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this@RTPRequestUserMessage, false, 13098, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(44295)
        // super.build runs first with the same flag, and the branches below then overwrite content
        // and, in rich mode, userPack.
        super.build(richFormat)
        // With name "Amy" and content "hi", rich mode yields userPack "Amy" and content "hi",
        // while plain mode yields content "Amy hi" through the appended space.
        if (richFormat) {
            val userSpan = SpanUtils()
            buildName(userSpan, userNameSecret())
            userPack = userSpan.create()

            val span = SpanUtils()
            span.append(contentStr.toString()).setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = span.create()
        } else {
            val span = SpanUtils()
            buildName(span, userNameSecret() + " ")
            span.append(contentStr.toString()).setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = span.create()
        }
        AppMethodBeat.o(44295)
        return this
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RTPRequestUserMessage, false, 13098, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44294)
        super.parseData(data)
        // These identity fields are reassigned after the base parse, and parseLabelList reads from
        // the same JSON object.
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        nameColor = data.getString("nameColor")
        parseLabelList(data)

        showNo = data.getString("showNo")
        gender = data.getIntValue("gender")
        contentStr = data.getString("content")
        linkId = data.getLongValue("linkId")
        applyCount = data.getIntValue("applyCount") // 抢麦人数

        AppMethodBeat.o(44294)
    }
}
