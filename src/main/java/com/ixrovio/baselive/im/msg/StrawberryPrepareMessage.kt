/*
 * Room message 11441 sent before a strawberry game round. parseData reads the player, playId, the
 * prop list, order and optional stream ids. build and needFilter both depend on order: only order
 * 0 produces a visible system line and stays unfiltered.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils

class StrawberryPrepareMessage : AbsCRoomMessage(11441) {
    var playId: String? = ""
    var order: Int = 0
    var propList: ArrayList<Int>? = null
    var streamId: String? = ""
    var streamRoomId: String? = ""

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(25424)
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        avatar = data.getString("avatar")
        playId = data.getString("playId")
        // propList arrives as a JSON array string; if parsing gives null, propList stays null
        // instead of becoming an empty list.
        propList = JSONObject.parseArray(data.getString("propList"), Int::class.java)?.let { ArrayList(it) }
        order = data.getIntValue("order")
        // The stream ids change only when videoLinkParam is present; otherwise they keep their
        // earlier values, which are empty strings on a new instance.
        val linkParam = data.getJSONObject("videoLinkParam")
        if (linkParam != null) {
            streamId = linkParam.getString("streamId")
            streamRoomId = linkParam.getString("streamRoomId")
        }
        AppMethodBeat.o(25424)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        AppMethodBeat.i(25425)
        this.richFormat = false
        // For any order other than 0 this method leaves content unset.
        if (order == 0) {
            val content = SpanUtils()
            content.append("请${username}做好准备，喂草莓游戏即将开始！").setForegroundColor(LiveColorHelper.getSysMsgColor())
            this.content = content.create()
        }
        AppMethodBeat.o(25425)
        return this
    }
    override fun needFilter(): Boolean {
        // This matches build: order 0 returns false, and every other order returns true.
        return order != 0
    }
}
