/*
 * Parses a hangup room message (uid, anchor, the hanging-up user, content text and supplier) and
 * renders its content as plain text in the system message colour.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class RTPHangupMessage : AbsCRoomMessage(11437) {

    var anchorUid: String? = ""
    var hangupUid: String? = ""
    var contentStr: String? = ""
    var supplier: String? = ""

    /**
     * Ignores the richFormat argument and forces plain formatting on every build.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = false
        // The template renders a null contentStr as the text "null".
        SpanUtils().append("$contentStr").setForegroundColor(LiveColorHelper.getSysMsgColor()).also {
            content = it.create()
        }
        return this
    }

    override fun parseData(data: JSONObject) {

        super.parseData(data)

        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        // The payload key is hangUpUid, with a capital U, and a missing key sets the field to
        // null, replacing the empty default.
        hangupUid = data.getString("hangUpUid")
        contentStr = data.getString("content")
        supplier = data.getString("supplier")
    }
}
