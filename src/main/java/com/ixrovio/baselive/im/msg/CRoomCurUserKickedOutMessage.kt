/*
 * Reads the liveRoomId of a kick-out notice on top of the system-message parsing, and it always
 * reports that it needs filtering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 当前用户被踢出消息
 */
class CRoomCurUserKickedOutMessage : CRoomSystemMessage(10253) {
    var liveRoomId: String? = ""

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12795, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31491)
        super.parseData(data)
        // This overwrites the empty default, so the field becomes null when the key is absent.
        liveRoomId = data.getString("liveRoomId")
        AppMethodBeat.o(31491)
    }
}
