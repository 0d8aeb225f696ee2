/*
 * Holds the guarder uid from a stage-change payload. The message is always marked for filtering,
 * and needReqUserInfo tells callers whether that uid belongs to the current user.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.velvatra.avenger.base.PatchDispatcher

class CRoomStageChangeMessage : AbsCRoomMessage(11608) {

    var guarderUid : String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12848, 0).isSupported) return
        AppMethodBeat.i(32615);
        super.parseData(data)
        // Null when the key is absent, replacing the empty-string default.
        guarderUid = data.getString("guarderUid")
        AppMethodBeat.o(32615)
    }

    override fun needFilter(): Boolean {
        return true
    }

    /**
     * Returns true only when guarderUid matches the current user according to isCurrentUserId.
     */
    fun needReqUserInfo() : Boolean{
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12848, 1)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(32616);
        val isCurrentUserId = guarderUid.isCurrentUserId()
        AppMethodBeat.o(32616)
        return isCurrentUserId
    }

}
