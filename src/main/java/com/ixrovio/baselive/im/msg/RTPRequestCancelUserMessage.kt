/*
 * Parses a room message with a uid, an anchor uid, a link id and an application count.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class RTPRequestCancelUserMessage : AbsCRoomMessage(11432) {

    var linkId: Long = 0
    var anchorUid: String? = ""
    var applyCount: Int = -1

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {

        super.parseData(data)

        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        linkId = data.getLongValue("linkId")
        // A missing applyCount reads as 0, so -1 remains only if parseData never ran.
        applyCount = data.getIntValue("applyCount")
    }
}
