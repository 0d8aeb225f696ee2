/*
 * Room message of type 11629 with the same two keys as type 11628: currentPos, 0 if missing, and
 * serverSession.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class BarrageGameQueueInfoMessage : AbsCRoomMessage(11629) {
    var currentPos: Int = 0
    var serverSession: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        currentPos = data.getIntValue("currentPos")
        serverSession = data.getString("serverSession")
    }
}
