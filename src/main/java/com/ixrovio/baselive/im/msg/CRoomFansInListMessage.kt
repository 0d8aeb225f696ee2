package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class CRoomFansInListMessage : AbsCRoomMessage(11426) {

    private var contentStr: String? = ""
    private var medalCode: String? = ""

    override fun build(richFormat: Boolean): CRoomMessage {
        // Always renders as plain system text, whatever richFormat the caller passes.
        this.richFormat = false
        val utils = SpanUtils()
        // If the payload had no "text", contentStr is null here and an empty string is appended.
        utils.append(contentStr ?: "")
            .setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = utils.create()
        return this
    }

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        contentStr = data.getString("text")
        medalCode = data.getString("medalCode")
    }
}
