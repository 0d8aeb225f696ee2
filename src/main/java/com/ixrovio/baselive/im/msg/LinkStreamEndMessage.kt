/*
 * Room message of type 11541 that ends a link stream: it names the ending uid and the game code,
 * and result becomes false when its key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LinkStreamEndMessage : AbsCRoomMessage(11541) {
    var endUid: String? = null
    var gameCode: String? = null
    var result: Boolean = false

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        endUid = data.getString("endUid")
        gameCode = data.getString("gameCode")
        result = data.getBooleanValue("result")
    }
}
