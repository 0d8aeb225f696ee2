/*
 * Parses a room message of type 11462 that holds a sender id, a name colour, a name, content, a
 * gift image and labels. build then turns the name and the content into styled spans.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

/**
 * 插入一条礼物跟玩消息
 */
class GiftPlayWithInsertMessage : AbsCRoomMessage(11462) {
    var giftImg: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        userId = data.getString("uid")
        nameColor = data.getString("nameColor")
        username = data.getString("username")
        content = data.getString("content")

        giftImg = data.getString("giftImg")

        parseLabelList(data)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        super.build(richFormat)
        // In rich format the name goes into userPack and the content is recoloured on its own.
        // Otherwise the name and the content are joined into one coloured content span.
        if (richFormat) {
            var builder1 = SpanUtils()
            buildName(builder1, "$username ")
            userPack = builder1.create()

            builder1 = SpanUtils()
            // A null content is shown as empty text rather than failing.
            builder1.append(content ?: "")
            builder1.setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = builder1.create() as CharSequence?
        } else {
            val builder =
                SpanUtils()
            buildName(builder, "$username ")
            builder.append(content ?: "")
            // setForegroundColor applies to the content just appended, not to the name built
            // before it.
            builder.setForegroundColor(LiveColorHelper.getExcMsgColor())
            content = builder.create()
        }
        return this
    }
}
