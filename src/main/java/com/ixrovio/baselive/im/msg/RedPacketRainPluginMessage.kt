package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class RedPacketRainPluginMessage : AbsCRoomMessage(11559) {
    var activityName: String? = null
    var activityPartId: String? = null
    var firstEnterRoomFlag: Boolean = false
    var leftTime: Long = 0L
    var pendantStatus: Int = 0
    var popupFlag: Boolean = false
    var restTicket: Int = 0
    var status: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        activityName = data.getString("activityName")
        activityPartId = data.getString("activityPartId")
        firstEnterRoomFlag = data.getBooleanValue("firstEnterRoomFlag")
        leftTime = data.getLongValue("leftTime")
        pendantStatus = data.getIntValue("pendantStatus")
        popupFlag = data.getBooleanValue("popupFlag")
        restTicket = data.getIntValue("restTicket")
        status = data.getIntValue("status")
    }
}
