/*
 * Room message of type 11404 with audience and right-answer counts, each 0 when its key is
 * missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class DoodleUpdateMessage : AbsCRoomMessage(11404) {
    var audienceCount: Int = 0
    var rightCount: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        audienceCount = data.getIntValue("audienceCount")
        rightCount = data.getIntValue("rightCount")
    }
}
