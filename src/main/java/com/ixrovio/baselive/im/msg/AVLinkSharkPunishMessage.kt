/*
 * Parses a shark-teeth punishment event: the presser, the tooth, the outcome and whether a red
 * packet comes with it.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AVLinkSharkPunishMessage : AbsCRoomMessage(10226) {
    var intitateUid: String? = null
    var toothNo: Int = 0
    var result: Boolean = false
    var hasRedPacket: Boolean = false

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        intitateUid = data.getString("intitateUid")
        toothNo = data.getIntValue("toothNo")
        result = data.getBooleanValue("result")
        // The JSON key is spelled hasRedpacket; missing booleans read as false.
        hasRedPacket = data.getBooleanValue("hasRedpacket")
    }
}
