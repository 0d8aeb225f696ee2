/*
 * Maps six nullable string fields of an invitation message (code 324) to and from a JSONObject,
 * using keys that match the property names.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class RewardInviteMsgAttachment : CustomAttachment(324) {

    var appId: String? = null
    var toUid: String? = null
    var roomId: String? = null
    var uid: String? = null
    var toNickname: String? = null
    var toAvatar: String? = null

    override fun packData(): JSONObject {
        val json = JSONObject()
        json["appId"] = appId
        json["toUid"] = toUid
        json["roomId"] = roomId
        json["uid"] = uid
        json["toNickname"] = toNickname
        json["toAvatar"] = toAvatar
        return json
    }

    /**
     * A null payload leaves every field unchanged; otherwise each absent key sets its field to
     * null, clearing any earlier value.
     */
    override fun parseData(data: JSONObject?) {
        data?.let {
            appId = it.getString("appId")
            toUid = it.getString("toUid")
            roomId = it.getString("roomId")
            uid = it.getString("uid")
            toNickname = it.getString("toNickname")
            toAvatar = it.getString("toAvatar")
        }
    }

}
