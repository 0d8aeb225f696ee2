/*
 * Marks the end of a voice link as room message type -10003, which needFilter flags as filtered;
 * unless PatchDispatcher supports the call, parsing is left to the base class.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkEndExtData

/**
 * @description: 连麦结束消息
 *
 */
class VoiceLinkEndMessage : AbsCRoomMessage(-10003) {
    override fun needFilter(): Boolean {
        return true
    }

    var extData: LinkEndExtData? = null

    /**
     * Only the base class parse runs, and no field of this class is read from data.
     */
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf(data),
                this,
                false,
                13191,
            0
        ).isSupported) {
            return
        }
        AppMethodBeat.i(47332)
        super.parseData(data)
        AppMethodBeat.o(47332)
    }
}
