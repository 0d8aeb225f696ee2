package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AVLinkSharkStartAnchorMessage : AbsCRoomMessage(10229) {
    var intitateUid: String? = null
    var toothNo: Int = 0
    var startType: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        intitateUid = data.getString("intitateUid")
        toothNo = data.getIntValue("toothNo")
        startType = data.getIntValue("startType")
    }
}
