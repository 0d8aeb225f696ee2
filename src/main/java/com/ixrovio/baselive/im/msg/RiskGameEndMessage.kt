/*
 * Message of type 11455 that reads a riskContent text plus uid, adventure id and anchor uid, and
 * renders the text as one system-coloured span. build forces richFormat to false and skips
 * super.build, so it sets only content. needFilter reports true when riskContent is null or empty,
 * so its answer depends on parseData having run first.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RiskGameEndMessage:AbsCRoomMessage(11455)  {
    var anchorUid:String? =""
    var adventureId = 0
    var riskContent: String? = ""
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13124, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45276)
        super.parseData(data)
        uid = data.getString("uid")
        riskContent = data.getString("riskContent")
        adventureId = data.getIntValue("adventureId")
        anchorUid = data.getString("anchorUid")
        AppMethodBeat.o(45276)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13124, 1)
        if (proxy.isSupported) {
            return proxy.result as CRoomMessage
        }
        AppMethodBeat.i(45278)
        // This overrides whatever richFormat argument the caller passed.
        this.richFormat = false
        val content = SpanUtils()
        // A null riskContent becomes the literal text "null" through toString(); needFilter
        // returns true for that same case.
        content.append(riskContent.toString()).setForegroundColor(LiveColorHelper.getSysMsgColor())
        this.content = content.create()
        AppMethodBeat.o(45278)
        return this
    }

    override fun needFilter(): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 13124, 2)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(45280)
        var re = TextUtils.isEmpty(riskContent)
        AppMethodBeat.o(45280)
        return re
    }

}
