/*
 * An unmute event of type 11304 reuses the mute message's parsing and rendering. Only the action
 * text changes, and it is set after the parent has parsed.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 取消禁言 type 11304
 *
 */
class CRoomMuteCancelMessage : CRoomMuteMessage(11304) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12819, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32008)
        super.parseData(data)
        operatorMsg = "取消禁言"
        AppMethodBeat.o(32008)
    }
}
