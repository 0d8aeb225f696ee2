/*
 * Parses red-packet-rain state. The class is open and its type defaults to 11559, so subclasses
 * can pass their own code. Ints and Booleans are read with the *Value getters, so a missing key
 * gives 0 or false, and the nullable firstEnterRoomFlag, pendantStatus and restTicket are never
 * null after parsing; the strings stay null.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

open class RedPacketRainPluginMessage(type: Int = 11559) : AbsCRoomMessage(type) {
    var activityName: String? = null
    var activityPartId: String? = null
    var firstEnterRoomFlag: Boolean? = false
    var leftTime: String? = null
    var pendantStatus: Int? = 0
    var popupFlag: Boolean = false
    var restTicket: Int? = 0
    var status: Int = 0
    var redEnvelopRainActivityRecord: JSONObject? = null // 红包雨结束时的战绩

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        activityName = data.getString("activityName")
        activityPartId = data.getString("activityPartId")
        firstEnterRoomFlag = data.getBooleanValue("firstEnterRoomFlag")
        leftTime = data.getString("leftTime")
        pendantStatus = data.getIntValue("pendantStatus")
        popupFlag = data.getBooleanValue("popupFlag")
        restTicket = data.getIntValue("restTicket")
        status = data.getIntValue("status")
        // Kept as a raw JSONObject, null when the key is absent.
        redEnvelopRainActivityRecord = data.getJSONObject("redEnvelopRainActivityRecord")
    }
}
