/*
 * Extends the shared rebroadcast parse by reading an optional nested broadcastInfo, which the
 * parseRoomMessage extension converts into a ReBroadcastInfo.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseRoomMessage
import com.ixrovio.baselive.user.model.ReBroadcastInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 转播开始
 */
class RebroadcastBeginMessage : RebroadcastMessage(11514) {
    var broadcastInfo: ReBroadcastInfo? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RebroadcastBeginMessage, false, 13102, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44634)
        // The base class reads commentatorUid and broadcastUid before the broadcastInfo field
        // below.
        super.parseData(data)
        val broadcastInfoJson = data.getString("broadcastInfo")
        // An absent key makes getString return null, which leaves broadcastInfo unchanged; a
        // nested value is passed on as its JSON text.
        if (broadcastInfoJson != null) {
            broadcastInfo = this.parseRoomMessage(broadcastInfoJson, ReBroadcastInfo::class.java)
        }
        AppMethodBeat.o(44634)
    }

}
