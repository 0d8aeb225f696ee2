/*
 * Wraps one gameId string as a message attachment and moves it into and out of a JSONObject under
 * the same key.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class GameGuessEndAttachment : CustomAttachment(810) {

    var gameId: String? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10653)
        val data = JSONObject()
        data["gameId"] = gameId
        AppMethodBeat.o(10653)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10654)
        // A null data object makes the safe call leave gameId null rather than throw.
        gameId = data?.getString("gameId")
        AppMethodBeat.o(10654)
    }
}
