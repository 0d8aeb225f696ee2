/*
 * Handles a fan-club level-up notice. parseData keeps the text, level and uid. build shows only
 * the text, in the system-message colour. needFilter hides the notice unless it concerns the
 * current user.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 粉丝团升级
 */
class CRoomFansClubUpMessage : AbsCRoomMessage(11425) {
    var contentStr: String? = ""
    var fansLevel: Int? = 1

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12800, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31559)
        super.parseData(data)
        contentStr = data.getString("text")
        // getIntValue gives 0 when the key is missing, which replaces the default of 1. build
        // never reads fansLevel.
        fansLevel = data.getIntValue("fansLevel")
        uid = data.getString("uid")
        AppMethodBeat.o(31559)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12800, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(31560)
        // The rendered line holds only contentStr, without the name or the level, and a missing
        // text yields an empty span.
        this.richFormat = false
        val builder = SpanUtils()
        builder.append(contentStr ?: "").setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = builder.create()
        AppMethodBeat.o(31560)
        return this
    }

    override fun needFilter(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12800, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(31562)
        // The local holds the negation, so it is true when uid does not belong to the current user
        // and the notice is then filtered out.
        val currentUser = !LiveUserManager.getInstance().isCurrentUser(uid)
        AppMethodBeat.o(31562)
        return currentUser
    }

}
