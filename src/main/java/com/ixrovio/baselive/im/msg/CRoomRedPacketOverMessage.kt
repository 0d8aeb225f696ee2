/*
 * Room message of type 11415 naming the finished red packet by the key redPacketId.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class CRoomRedPacketOverMessage : AbsCRoomMessage(11415) {
    var redPacketId: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        redPacketId = data.getString("redPacketId")
    }
}
