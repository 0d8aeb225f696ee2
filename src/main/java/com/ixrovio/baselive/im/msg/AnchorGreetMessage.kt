/*
 * Parses an anchor greeting's hold duration and record id.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AnchorGreetMessage : AbsCRoomMessage(10321) {
    var holdDuration: Long? = null
    var recordId: Int? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        holdDuration = data.getLong("holdDuration")
        // Both stay null when absent, through getLong and getInteger.
        recordId = data.getInteger("recordId")
    }
}
