/*
 * Passes 11529 to the base and reads a single status int, 0 when the key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ScreenPushSwitchMessage : AbsCRoomMessage(11529) {
    var status: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        status = data.getIntValue("status")
    }
}
