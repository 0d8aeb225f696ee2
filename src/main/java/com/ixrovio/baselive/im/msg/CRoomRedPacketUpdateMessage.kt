/*
 * Holds the red packet update room message of type 11466. parseData runs the base parse first,
 * then reads queueSize, which fastjson's getIntValue turns into 0 when the key is missing, and
 * liveRoomId, which falls back to an empty string. needFilter answers true for every instance.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述：红包更新消息
 */
class CRoomRedPacketUpdateMessage : AbsCRoomMessage {

    constructor() : super(11466)

    var queueSize = 0
    var liveRoomId: String = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12838, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32302)
        super.parseData(data)
        queueSize = data.getIntValue("queueSize")
        liveRoomId = data.getString("liveRoomId") ?: ""
        AppMethodBeat.o(32302)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
