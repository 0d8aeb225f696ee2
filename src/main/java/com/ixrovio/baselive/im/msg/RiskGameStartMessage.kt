/*
 * Message of type 11453 whose parseData copies the sender's uid, avatar and username along with
 * the anchor uid, adventure id and content text. Its build shows only that content text, as one
 * system-coloured span. build ignores its argument: it sets richFormat to false and does not call
 * super.build, so it assigns only content.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class RiskGameStartMessage : AbsCRoomMessage(11453) {
    var anchorUid: String? = ""
    var adventureId: String? = ""
    var contentTex: String? = ""
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13126, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45291)
        super.parseData(data)
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        username = data.getString("username")
        anchorUid = data.getString("anchorUid")
        // adventureId is read as a string here, while the dice and end messages read it as an int.
        adventureId = data.getString("adventureId")
        contentTex = data.getString("content")
        AppMethodBeat.o(45291)

    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 13126, 1)
        if (proxy.isSupported) {
            return proxy.result as CRoomMessage
        }
        AppMethodBeat.i(45292)
        this.richFormat = false
        val content = SpanUtils()
        content.append(contentTex.toString()).setForegroundColor(LiveColorHelper.getSysMsgColor())
        this.content = content.create()
        AppMethodBeat.o(45292)
        return this
    }
}
