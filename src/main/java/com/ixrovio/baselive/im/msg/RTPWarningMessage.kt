/*
 * Stores a server notice and renders its content text as one line in the system-message color.
 * parseData fills uid, anchorUid, contentStr and supplier. build then uses only contentStr, and
 * needFilter is not overridden, so the base class decides filtering.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 点麦后，排麦过程中，主页返回或长时间没退出，显示给主播的提示信息。
 */
class RTPWarningMessage : AbsCRoomMessage(11438) {

    var anchorUid: String? = ""
    var contentStr: String? = ""
    /**
     * supplier and anchorUid are kept for other readers, since build never reads them.
     */
    var supplier: String? = ""

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this@RTPWarningMessage, false, 13099, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(44297)
        // The caller's richFormat is ignored, and a null contentStr renders as the literal text
        // "null".
        this.richFormat = false
        val span = SpanUtils()
        span.append(contentStr.toString()).setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = span.create()
        AppMethodBeat.o(44297)
        return this
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RTPWarningMessage, false, 13099, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44296)
        // The base parse runs before these reads, so uid here replaces any value it set.
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        contentStr = data.getString("content")
        supplier = data.getString("supplier")

        AppMethodBeat.o(44296)
    }
}
