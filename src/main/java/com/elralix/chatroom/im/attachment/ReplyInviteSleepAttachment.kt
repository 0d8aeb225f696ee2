/*
 * Holds a reply to a sleep invitation (code 815), moving the sender, receiver, room and reply type
 * to and from JSON.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 邀请睡觉回复消息
 */
class ReplyInviteSleepAttachment : CustomAttachment(815) {
    /**
     * 回复类型，1 同意
     */
    var sleepType: Int = 0
    var fromUid: String? = ""
    var toUid: String? = ""
    var roomId: String? = ""
    /**
     * 接受邀睡
     */
    fun isAcceptSleep() = sleepType == 1
    override fun packData(): JSONObject {
        val data = JSONObject()
        data["fromUid"] = fromUid
        data["toUid"] = toUid
        data["roomId"] = roomId
        // Stored under the key "type", which parseData reads back into sleepType.
        data["type"] = sleepType

        return data
    }

    override fun parseData(data: JSONObject) {
        roomId = data.getString("roomId")
        fromUid = data.getString("fromUid")
        toUid = data.getString("toUid")
        // An absent key yields 0, so isAcceptSleep returns false.
        sleepType = data.getIntValue("type")
    }
}
