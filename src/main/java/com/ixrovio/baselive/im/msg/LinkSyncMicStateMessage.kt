/*
 * Local message of type 2 that syncs an anchor's mic state; the body's uid key goes into
 * anchorUid, not the base uid field.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkSyncMicStateMessage : AbsCRoomMessage(2) {
    var anchorUid: String? = null
    // 0 取消闭麦，其余为闭麦
    var shut: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        anchorUid = data.getString("uid")
        shut = data.getIntValue("shut")
    }
}
