/*
 * Reads a type-11561 room message payload into sender fields and link fields, then renders it as
 * styled text. parseData must run first, because build reads contentStr and the sender name it
 * fills in. In rich mode, build keeps the name span and the message span apart. In plain mode, it
 * joins them into one span.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class MultiLinkAudienceApplyMsg
    : AbsCRoomMessage(11561) {
    var multiLinkId: Long = 0L
    var msgLinkType = 0

    var anchorUid: String? = ""

    var contentStr: String? = ""
    var timestamp: Long = 0L

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        nameColor = data.getString("nameColor")
        parseLabelList(data)
        // The JSON key is "type", not "msgLinkType". getIntValue gives 0 when the key is absent,
        // as getLongValue does for multiLinkId and timestamp.
        msgLinkType = data.getIntValue("type")
        multiLinkId = data.getLongValue("multiLinkId")
        contentStr = data.getString("content")
        timestamp = data.getLongValue("timestamp")
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        super.build(richFormat)
        // Rich mode stores the name in userPack and the text in content, so they can be laid out
        // separately. Plain mode writes the name, a space and the text into content only.
        if (richFormat) {
            val userSpan = SpanUtils()
            buildName(userSpan, userNameSecret())
            userPack = userSpan.create()
            val messageSpan = SpanUtils()
            // Kotlin's toString() on a null contentStr yields the text "null", so a missing
            // "content" key renders that word.
            messageSpan.append(contentStr.toString())
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
            content = messageSpan.create()
        } else {
            val messageSpan = SpanUtils()
            buildName(messageSpan, userNameSecret() + " ")
            // Both branches color only the message text with the system color. The name's styling
            // is left to buildName.
            messageSpan.append(contentStr.toString())
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
            content = messageSpan.create()
        }
        return this
    }
}
