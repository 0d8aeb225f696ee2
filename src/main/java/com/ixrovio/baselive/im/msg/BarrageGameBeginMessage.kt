/*
 * Room message of type 11628 with a queue position and a server session; the position reads 0 and
 * the session null when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class BarrageGameBeginMessage : AbsCRoomMessage(11628) {
    var currentPos: Int = 0
    var serverSession: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        currentPos = data.getIntValue("currentPos")
        serverSession = data.getString("serverSession")
    }
}
