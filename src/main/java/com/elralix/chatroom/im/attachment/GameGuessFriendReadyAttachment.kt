/*
 * Carries a game id, a ready value kept as a string and a JSON array of uids as a message
 * attachment. parseData fills them from a JSONObject and packData writes them back. getGuessUid is
 * the only outside access to the private array.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class GameGuessFriendReadyAttachment : CustomAttachment(812) {

    var gameId: String? = null

    var ready: String? = null

    private var uids: JSONArray? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10655)
        val data = JSONObject()
        data["gameId"] = gameId
        data["ready"] = ready
        // Packs under "uids", the same key that parseData reads.
        data["uids"] = uids
        AppMethodBeat.o(10655)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10656)
        gameId = data?.getString("gameId")
        ready = data?.getString("ready")
        uids = data?.getJSONArray("uids")
        AppMethodBeat.o(10656)
    }

    /**
     * Calls toJavaList on each call, so each call returns a new list. Returns null when parseData
     * got null data or no "uids" key.
     */
    fun getGuessUid(): List<String>? {
        AppMethodBeat.i(10657)
        val list = uids?.toJavaList(String::class.java)
        AppMethodBeat.o(10657)
        return list
    }
}
