/*
 * Room message of type 11402 carrying the audience count, 0 when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class DoodleSponsorMessage : AbsCRoomMessage(11402) {
    var audienceCount: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        audienceCount = data.getIntValue("audienceCount")
    }
}
