/*
 * Message of type 11452 that, after base parsing, reads a uid and the queueCount field into count;
 * needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RiskGameApplyCancelMessage : AbsCRoomMessage(11452) {
    var count = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13121, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44891)
        super.parseData(data)
        uid = data.getString("uid")
        // getIntValue yields 0 when queueCount is absent.
        count = data.getIntValue("queueCount")
        AppMethodBeat.o(44891)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
