/*
 * Passes 10202 to the base and reads a reason string, left null when the payload lacks it.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class NoticeLeaveMessage : AbsCRoomMessage(10202) {
    var reason: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        reason = data.getString("reason")
    }
}
