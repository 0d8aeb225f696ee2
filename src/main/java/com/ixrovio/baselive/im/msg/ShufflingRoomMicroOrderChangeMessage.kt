/*
 * Passes 11476 to the base and reads the room id, a round count that is null when missing, and the
 * ordered anchors.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ShufflingRoomMicroOrderChangeMessage : AbsCRoomMessage(11476) {
    var liveRoomId: String? = null
    var roundCount: Int? = null

    /**
     * 轮播主播的上麦顺序，下标即顺序
     */
    var roundList: List<RoundAnchor> = emptyList()

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
        roundCount = data.getInteger("roundCount")
        // orEmpty turns a missing array into an empty list, so roundList is never null and callers
        // can iterate it directly.
        roundList = data.getJSONArray("roundList")?.toJavaList(RoundAnchor::class.java).orEmpty()
    }

    /**
     * 轮播顺序中的一位主播
     */
    class RoundAnchor {
        var uid: String? = null
    }
}
