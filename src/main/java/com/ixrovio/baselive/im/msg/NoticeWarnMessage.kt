package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class NoticeWarnMessage : AbsCRoomMessage(10201) {
    var warnContent: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        warnContent = data.getString("warnContent")
    }
}
