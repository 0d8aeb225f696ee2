/*
 * Room message of type 11210 with a reason string, null if the key is absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class CloseByServerMessage : AbsCRoomMessage(11210) {
    var reason: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        reason = data.getString("reason")
    }
}
