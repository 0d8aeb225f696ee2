/*
 * Marks a clear-screen push: parsing reads nothing, not even the base fields, since
 * super.parseData is never called, and needFilter returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ClearScreenMessage : AbsCRoomMessage(11661) {

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12866, 0).isSupported.let {
            if (it) return
        }
        AppMethodBeat.i(33294)
        AppMethodBeat.o(33294)
    }

    override fun needFilter(): Boolean = true
}
