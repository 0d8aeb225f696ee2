/*
 * Turns a headline-race start payload of type 11523 into a chat line. parseData stores the message
 * text and scheme URL. build renders the text in the system-message colour, then passes the scheme
 * URL and an icon drawable to buildContentImg.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

// 头条赛开始
class GrabHeadLinesBeginMessage : AbsCRoomMessage(11523) {
    private var message: String? = null
    private var schemeUrl: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // An exception while reading stops the parse quietly and leaves any unread field null.
        runCatching {
            message = data.getString("message")
            schemeUrl = data.getString("schemeUrl")
        }
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        // The richFormat argument is ignored, and plain format is always set.
        this.richFormat = false
        val builder = SpanUtils()
        builder.append("${message.stringOrEmpty}\n").setForegroundColor(LiveColorHelper.getSysMsgColor())
        val name = schemeUrl.stringOrEmpty
        buildContentImg(builder, R.drawable.base_live_grab_headlines_begin_icon, 11523,
                name, 74f, 21f)
        content = builder.create()
        return this
    }
}
