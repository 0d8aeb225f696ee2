/*
 * Carries a red packet message, constructed with code 701, as a JSON payload. parseData fills the
 * eight fields from a received JSONObject, and packData writes them back under the same keys, so
 * packing then parsing restores every field. When a key is missing, the field falls back to an
 * empty string, 0 or false, so no field is null after parseData.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.kotlin.chooseValue
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * Description: 红包
 */
class RedPacketAttachment : CustomAttachment(701) {
    /**红包Id*/
    var packetId: String = ""
    /**头像*/
    var coverUrl: String = ""
    /**昵称*/
    var nickname: String = ""
    /**发红包人的ID*/
    var uid: String? = ""
    /**
     * Declared nullable and starts as null, but parseData replaces an absent key with an empty
     * string.
     */
    var roomId: String? = null
    /**倒计时从几秒开始*/
    var countDownSeconds: Int = 0
    /**倒计时从几秒开始*/
    var newCountDownSeconds: Int = 0
    /**是否是世界红包*/
    var isWorldPacket: Boolean = false

    override fun parseData(data: JSONObject) {
        roomId = data.getString("roomId") ?: ""
        uid = data.getString("uid") ?: ""
        isWorldPacket = data.getBooleanValue("isWorldPacket")
        countDownSeconds = data.getIntValue("countDownSeconds")
        packetId = data.getString("packetId") ?: ""
        coverUrl = data.getString("coverUrl") ?: ""
        nickname = data.getString("nickname") ?: ""
        // Read on its own, separate from countDownSeconds; an absent key gives 0.
        newCountDownSeconds = data.getIntValue("newCountDownSeconds")
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["roomId"] = roomId
        data["uid"] = uid
        data["isWorldPacket"] = isWorldPacket
        data["countDownSeconds"] = countDownSeconds
        data["packetId"] = packetId
        data["coverUrl"] = coverUrl
        data["nickname"] = nickname
        data["newCountDownSeconds"] = newCountDownSeconds

        return data
    }
    /**红包类型*/
    fun getPacketType(): Int = chooseValue(isWorldPacket, 2,
        1/*个人红包*/)
}
