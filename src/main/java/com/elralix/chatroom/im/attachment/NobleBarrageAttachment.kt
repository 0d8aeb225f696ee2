/*
 * Holds a noble barrage message as a custom attachment with type code 903. packData writes it to a
 * JSONObject and parseData fills it back, both using the same nine keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class NobleBarrageAttachment : CustomAttachment(903) {
    var content: String? = null
    var chatroomTextColor: String? = "#FFFFFF"
    var superNobleNo: Int? = null
    var isSuperNoble: Boolean? = null

    var avatar: String? = null

    var nobleIcon: String? = null
    var uid: String? = null
    var roomId: String? = null
    var bulletNum: Int? = null
    override fun packData(): JSONObject {
        val data = JSONObject()
        data["roomId"] = roomId
        data["content"] = content
        data["bulletNum"] = bulletNum
        data["avatar"] = avatar
        data["uid"] = uid
        data["chatroomTextColor"] = chatroomTextColor
        data["isSuperNoble"] = isSuperNoble
        data["nobleIcon"] = nobleIcon
        data["superNobleNo"] = superNobleNo
        return data
    }

    override fun parseData(data: JSONObject?) {
        roomId = data?.getString("roomId")
        content = data?.getString("content")
        // getIntValue yields 0 for a missing key, so bulletNum and superNobleNo end up null only
        // when data itself is null.
        bulletNum = data?.getIntValue("bulletNum")
        avatar = data?.getString("avatar")
        uid = data?.getString("uid")
        // A missing key replaces the white default with null, since getString returns null in that
        // case.
        chatroomTextColor = data?.getString("chatroomTextColor")
        isSuperNoble = data?.getBooleanValue("isSuperNoble")
        nobleIcon = data?.getString("nobleIcon")
        superNobleNo = data?.getIntValue("superNobleNo")
    }

}
