/*
 * Converts a diamond VIP level update between JSON and fields, carrying the level, its icon and
 * two chat room colours alongside accId and uid, which are assigned here but declared in
 * ChatRoomBusinessAttachment.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat

class DiamondLevelUpdateAttachment : ChatRoomBusinessAttachment(416) {

    var diamondVipLevel: String?=""
    var chatroomNicknameColor: String?=""
    var chatroomTextColor: String?=""
    var diamondVipIcon: String?=""

    /**
     * Keys absent from data leave their fields null, overriding the empty-string defaults, and
     * packData then writes those nulls under the same six keys.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10620);
        accId = data.getString("accId")
        uid = data.getString("uid")
        diamondVipLevel = data.getString("diamondVipLevel")
        diamondVipIcon = data.getString("diamondVipIcon")
        chatroomNicknameColor = data.getString("chatroomNicknameColor")
        chatroomTextColor = data.getString("chatroomTextColor")
        AppMethodBeat.o(10620);
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10621);
        val data = JSONObject()
        data["accId"] = accId
        data["uid"] = uid
        data["diamondVipLevel"] = diamondVipLevel
        data["diamondVipIcon"] = diamondVipIcon
        data["chatroomNicknameColor"] = chatroomNicknameColor
        data["chatroomTextColor"] = chatroomTextColor
        AppMethodBeat.o(10621);
        return data
    }
}
