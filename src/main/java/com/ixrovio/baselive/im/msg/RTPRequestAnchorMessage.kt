/*
 * Parses a room message carrying a link id, the anchor's uid, avatar and name, and content text,
 * without overriding build.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class RTPRequestAnchorMessage : AbsCRoomMessage(11435) {

    var linkId: Long = 0L
    var anchorUid: String? = ""
    var anchorAvatar: String? = ""
    var anchorName: String? = ""
    var contentStr: String? = ""

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {

        super.parseData(data)

        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        anchorAvatar = data.getString("anchorAvatar")
        anchorName = data.getString("anchorName")
        contentStr = data.getString("content")
        // getLongValue returns 0 for an absent linkId, so a 0 cannot be told apart from a missing
        // id.
        linkId = data.getLongValue("linkId")
    }
}
