/*
 * Parses a room message carrying sender profile fields, a link id, anchor and operator uids,
 * content and supplier, and renders the content as plain text in the system message colour.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class RTPJoinSuccessMessage : AbsCRoomMessage(11433) {

    var linkId: Long = 0
    var anchorUid: String? = ""
    var contentStr: String? = ""
    var supplier: String? = ""
    var operatorUid: String? = ""

    /**
     * richFormat is ignored; the content is always plain system-coloured text, and it reads "null"
     * when contentStr is null.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = false
        SpanUtils().append("$contentStr").setForegroundColor(LiveColorHelper.getSysMsgColor()).also {
            content = it.create()
        }
        return this
    }

    override fun parseData(data: JSONObject) {
        // The assignments below run after super.parseData, so they override any base values for
        // the same fields.
        super.parseData(data)

        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        avatarFrame = data.getString("avatarFrame")
        // A missing linkId reads as 0, the same as the default, while other missing keys become
        // null.
        linkId = data.getLongValue("linkId")
        anchorUid = data.getString("anchorUid")
        operatorUid = data.getString("operatorUid")
        contentStr = data.getString("content")
        supplier = data.getString("supplier")
    }
}
