/*
 * Passes 10201 to the base and reads two things: a top-level warnContent string, and a
 * Serializable warnNotification object with its own warnContent. Either is null when its key is
 * missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class NoticeWarnMessage : AbsCRoomMessage(10201) {
    var warnContent: String? = null
    var warnNotification: WarnNotification? = null

    class WarnNotification(var warnContent: String? = null) : java.io.Serializable

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        warnContent = data.getString("warnContent")
        warnNotification = data.getObject("warnNotification", WarnNotification::class.java)
    }
}
