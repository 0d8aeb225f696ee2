/*
 * Adds an end-type code to the shared rebroadcast parse.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转播结束
 */
class RebroadcastEndMessage : RebroadcastMessage(11515) {
    var broadcastEndType: Int? = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RebroadcastEndMessage, false, 13103, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44640)
        super.parseData(data)
        // getIntValue yields 0 when the key is missing, so after parsing this is never null.
        broadcastEndType = data.getIntValue("broadcastEndType")
        AppMethodBeat.o(44640)
    }

}
