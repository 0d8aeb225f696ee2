/*
 * Message of type 10230 that stores only the reason string from the payload. It renders the reason
 * as a single system-coloured span, with richFormat set to false.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RiskGameIgnoreMessage:AbsCRoomMessage(10230) {
    var reason: String? = ""
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13125, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45283)
        // getString returns null when reason is absent.
        reason = data.getString("reason")
        AppMethodBeat.o(45283)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13125, 1)
        if (proxy.isSupported) {
            return proxy.result as CRoomMessage
        }
        AppMethodBeat.i(45284)
        this.richFormat = false
        val content = SpanUtils()
        // reason.toString() turns a null reason into the text "null". The richFormat argument is
        // ignored because the flag is forced to false above.
        content.append(reason.toString()).setForegroundColor(LiveColorHelper.getSysMsgColor())
        this.content = content.create()
        AppMethodBeat.o(45284)
        return this
    }

}
