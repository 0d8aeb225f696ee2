package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AnchorBehaviorMessage : AbsCRoomMessage(10240) {
    var needLevelUpPopup: Boolean = false
    var warnNotification: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        needLevelUpPopup = data.getBooleanValue("needLevelUpPopup")
        warnNotification = data.getString("warnNotification")
    }
}
