/*
 * Parses a type-11584 game end payload. The ids and code are plain strings, the times default to 0
 * when absent, and the nested gameExt object is converted to MultiLinkGameExt.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.velvatra.util.base.JsonUtil

class MultiLinkGameEndMessage : AbsCRoomMessage(11584) {

    var multiLinkId: String? = ""
    var multiLinkGameId: String? = ""
    var gameCode: String? = ""
    var gameExt: MultiLinkGameExt? = null
    var startTime: Long? = 0L
    var timestamp: Long? = 0L

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        multiLinkId = data.getString("multiLinkId")
        multiLinkGameId = data.getString("multiLinkGameId")
        gameCode = data.getString("gameCode")
        // getLongValue makes startTime and timestamp 0, not null, when missing, despite their
        // nullable type.
        startTime = data.getLongValue("startTime")
        timestamp = data.getLongValue("timestamp")
        // gameExt is set only when the key holds an object. It is turned back into JSON text and
        // read through JsonUtil with a type token.
        data.getJSONObject("gameExt")?.let {
            this.gameExt = JsonUtil.fromJsonType(it.toString(), object : TypeToken<MultiLinkGameExt>() {}.type) as MultiLinkGameExt
        }
    }
}
