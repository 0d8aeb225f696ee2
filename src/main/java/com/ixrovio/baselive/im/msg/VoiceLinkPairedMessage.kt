/*
 * Signals a paired voice link as room message type -10002, which needFilter flags as filtered,
 * with an optional LinkContentData held in sonaMessageData.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData

/**
 * @description: 连麦消息
 *
 */
class VoiceLinkPairedMessage : AbsCRoomMessage(-10002) {
    override fun needFilter(): Boolean {
        return true
    }


    /**
     * Unlike the other messages here, parseData does not call super.parseData and sets no field;
     * only the paired AppMethodBeat calls run.
     */
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf(data),
                this,
                false,
                13192,
            0
        ).isSupported) {
            return
        }
        AppMethodBeat.i(47342)
        AppMethodBeat.o(47342)
    }

    var sonaMessageData: LinkContentData? = null


}
