/*
 * Reads the game-start push (type 11583) on top of AbsCRoomMessage rather than the multi-link game
 * base. It records which link session and game began, the game code, the start time and an
 * optional gameExt object decoded through Gson.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Desc: 游戏开始消息
 * tp = 11583L
 */

class MultiLinkGameStartMessage : AbsCRoomMessage(11583) {

    var multiLinkId: String? = ""
    var multiLinkGameId: String? = ""
    var gameCode: String? = ""
    var startTime: Long = 0L
    var gameExt: MultiLinkGameExt? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13041, 0).isSupported) {
            return
        }
        AppMethodBeat.i(42001)

        super.parseData(data)

        // getString yields null for an absent key. The empty-string defaults therefore survive
        // only when the dispatcher skips parseData.
        this.multiLinkId = data.getString("multiLinkId")

        this.multiLinkGameId = data.getString("multiLinkGameId")

        this.gameCode = data.getString("gameCode")

        // startTime is a non-null Long, and a missing key leaves it at 0.
        this.startTime = data.getLongValue("startTime")

        val jsonObject = data.getJSONObject("gameExt")
        if (jsonObject != null) {
            this.gameExt = JsonUtil.fromJsonType(jsonObject.toString(), object :TypeToken<MultiLinkGameExt>(){}.type)
        }
        AppMethodBeat.o(42001)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
