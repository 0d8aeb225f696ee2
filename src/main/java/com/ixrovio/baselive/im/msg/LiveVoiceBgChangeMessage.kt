/*
 * Holds the new background for a live voice-battle room, parsed from a JSON payload into an image
 * string and an integer gif flag; it builds no display text of its own.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间语音战场换背景
 * type = 11580
 */
class LiveVoiceBgChangeMessage : AbsCRoomMessage(11580) {
    var backgroundImg: String? = null
    var gif = 0
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13007, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40338)
        super.parseData(data)
        backgroundImg = data.getString("backgroundImg")
        // fastjson's getIntValue gives 0 when "gif" is absent, so gif falls back to 0 rather than
        // null.
        gif = data.getIntValue("gif")
        AppMethodBeat.o(40338)
    }

    /**
     * Always true, unlike the message classes that do not override it.
     */
    override fun needFilter(): Boolean {
        return true
    }
}
