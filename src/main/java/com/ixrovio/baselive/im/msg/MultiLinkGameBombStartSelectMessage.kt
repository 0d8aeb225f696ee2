/*
 * Parses a type-11585 payload for one selection turn in a numbered game: the number range, the
 * countdown and its start time, the current and next seat, and whether the pick hit. Scalars come
 * directly from fastjson, while the error seat list goes through JsonUtil.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.velvatra.util.base.JsonUtil

class MultiLinkGameBombStartSelectMessage : AbsCRoomMessage(11585) {

    var multiLinkId: String? = ""
    var multiLinkGameId: String? = ""
    var startNumber:Int?=0
    var choiceCountdownDuration:Int?=0
    var choiceNumberStartTime: Long = 0L
    var endNumber:Int?=0
    var lastNumber:Int?=0
    var seatNumber:Int?=0
    var nextChoiceSeatNumber:Int?=0
    var isHit:Boolean?=false
    var errorSeatNumberList: List<String>? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        multiLinkId = data.getString("multiLinkId")
        multiLinkGameId = data.getString("multiLinkGameId")
        // Unlike the other numbers, getInteger leaves startNumber null when the key is missing
        // instead of 0.
        startNumber = data.getInteger("startNumber")
        choiceCountdownDuration = data.getIntValue("choiceCountdownDuration")
        choiceNumberStartTime = data.getLongValue("choiceNumberStartTime")
        endNumber = data.getIntValue("endNumber")
        lastNumber = data.getIntValue("lastNumber")
        seatNumber = data.getIntValue("seatNumber")
        nextChoiceSeatNumber = data.getIntValue("nextChoiceSeatNumber")
        isHit = data.getBooleanValue("isHit")
        // The list is assigned only when the key holds an array. Otherwise it keeps its prior
        // value, which is null on a new message.
        data.getJSONArray("errorSeatNumberList")?.let {
            // The fastjson array is written back to text and read through JsonUtil with a
            // List<String> type token.
            errorSeatNumberList = JsonUtil.fromJsonType(it.toString(), object : TypeToken<List<String>>() {}.type) as List<String>
        }
    }

}
