/*
 * A share message of type 11429. It parses like CRoomShareMessage, then calls parseLabelList on
 * the same JSON, and rendering is inherited unchanged.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 房间内分享消息
 */
class CRoomNewShareMessage : CRoomShareMessage(11429) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12822, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32017)
        super.parseData(data)
        parseLabelList(data)
        AppMethodBeat.o(32017)
    }
}
