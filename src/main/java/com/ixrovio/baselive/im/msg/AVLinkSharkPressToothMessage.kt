/*
 * Parses a shark-teeth press event: who pressed, which tooth, the outcome and how the game was
 * started.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AVLinkSharkPressToothMessage : AbsCRoomMessage(10225) {
    var intitateUid: String? = null
    var toothNo: Int = 0
    var result: Int = 0
    var startType: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        intitateUid = data.getString("intitateUid")
        // Missing numeric keys read as 0 through getIntValue.
        toothNo = data.getIntValue("toothNo")
        result = data.getIntValue("result")
        startType = data.getIntValue("startType")
    }
}
