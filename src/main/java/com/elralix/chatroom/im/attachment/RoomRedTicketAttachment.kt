/*
 * Carries a room red ticket message (code 705) with ten string fields. packData writes them and
 * parseData reads them under keys equal to the property names, so packing then parsing keeps every
 * value.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class RoomRedTicketAttachment : CustomAttachment(705) {
    var roomId: String? = null
    var roomTitle: String? = null
    var uid: String? = null
    var nickname: String? = null
    var yppNo: String? = null
    var packetId: String? = null
    var coverUrl: String? = null
    var backgroundImg: String? = null
    /**
     * text and msg start as empty strings, but parseData sets them to null when their keys are
     * missing.
     */
    var text: String? = ""
    var msg: String? = ""


    /**
     * Takes a non-null JSONObject; each absent key sets its field to null.
     */
    override fun parseData(data: JSONObject) {
        roomTitle = data.getString("roomTitle")
        roomId = data.getString("roomId")
        uid = data.getString("uid")
        nickname = data.getString("nickname")
        yppNo = data.getString("yppNo")
        packetId = data.getString("packetId")
        coverUrl = data.getString("coverUrl")
        backgroundImg = data.getString("backgroundImg")
        text = data.getString("text")
        msg = data.getString("msg")
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["roomTitle"] = roomTitle
        data["roomId"] = roomId
        data["uid"] = uid
        data["nickname"] = nickname
        data["yppNo"] = yppNo
        data["packetId"] = packetId
        data["coverUrl"] = coverUrl
        data["backgroundImg"] = backgroundImg
        data["text"] = text
        data["msg"] = msg
        return data
    }

}
