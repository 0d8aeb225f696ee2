/*
 * Local message of type 3 that holds the other anchor's camera state; uid and state come from the
 * body, and state is 0 when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 主播连线中对方摄像头状态（本地消息，uid 为对方主播）
 */
class LinkCameraStateMessage : AbsCRoomMessage(3) {
    var state: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        state = data.getIntValue("state")
    }
}
