/*
 * Passes 10208 to the base and reads only the live room id, null when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ShufflingRoomNotifyAnchorLiveMessage : AbsCRoomMessage(10208) {
    var liveRoomId: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
    }
}
