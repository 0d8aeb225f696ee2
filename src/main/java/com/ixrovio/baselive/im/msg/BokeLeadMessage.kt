/*
 * Room message of type 10242 with a single action code, 0 when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class BokeLeadMessage : AbsCRoomMessage(10242) {
    var action: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        action = data.getIntValue("action")
    }
}
