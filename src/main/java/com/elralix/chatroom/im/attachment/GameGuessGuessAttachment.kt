/*
 * Holds one guessing-game message: a uid, a game id, a guess type, a winner, a result string and a
 * detail array. parseData and packData move these between fields and a JSONObject. hasGameRoundEnd
 * tests the result, and getGameResultDetail turns the detail array into GuessResult pairs.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class GameGuessGuessAttachment : CustomAttachment(810) {

    var uid: String? = null

    var gameId: String? = null

    var guessType: Int = 0

    var winner: String? = null

    var result: String? = null

    var detail: JSONArray? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10660)
        val data = JSONObject()
        data["gameId"] = gameId
        data["uid"] = uid
        data["guessType"] = guessType
        data["winner"] = winner
        data["result"] = result
        data["detail"] = detail
        AppMethodBeat.o(10660)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10661)
        gameId = data?.getString("gameId")
        uid = data?.getString("uid")
        // getIntValue gives 0 for a missing key, and the elvis covers a null data object, so
        // guessType ends as 0 in both cases.
        guessType = data?.getIntValue("guessType") ?: 0
        winner = data?.getString("winner")
        result = data?.getString("result")
        detail = data?.getJSONArray("detail")
        AppMethodBeat.o(10661)
    }

    fun getGameResult(): String? {
        return result
    }

    fun hasGameRoundEnd(): Boolean {
        AppMethodBeat.i(10662)
        // Only the exact strings "1" and "2" count, so null or any other value gives false.
        val ret = result == "1" || result == "2"
        AppMethodBeat.o(10662)
        return ret
    }

    /**
     * Returns an empty list, not null, when detail is null. Each element must be a JSON object; a
     * missing guessType reads as 0.
     */
    fun getGameResultDetail(): List<GuessResult>? {
        AppMethodBeat.i(10663)
        val list = mutableListOf<GuessResult>()
        detail?.apply {
            val count = size
            for (i in 0 until count) {
                val guessType = getJSONObject(i).getIntValue("guessType")
                // The uid is read as a long and then turned into text, so 42 and "42" both give
                // "42", and a missing uid gives "0".
                val uid = getJSONObject(i).getLongValue("uid").toString()
                list.add(GuessResult(guessType, uid))
            }
        }
        AppMethodBeat.o(10663)
        return list
    }

    class GuessResult(var guessType: Int, var uid: String)
}
