package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ShufflingRoomMicroOrderChangeMessage : AbsCRoomMessage(11476) {
    var liveRoomId: String? = null
    var roundCount: Int? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
        roundCount = data.getInteger("roundCount")
    }
}
