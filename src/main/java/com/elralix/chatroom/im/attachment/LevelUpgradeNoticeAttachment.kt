/*
 * Holds an upgrade or downgrade notice. parseData fills seven string fields and msgType from the
 * payload, packData writes the same keys back, and willUpgrade reads msgType to tell the two cases
 * apart.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 * 升级通知
 */
class LevelUpgradeNoticeAttachment : CustomAttachment(419) {
    /** 前置消息内容 */
    var prefixMsg: String? = ""
    /** 后置消息内容 */
    var suffixMsg: String? = ""
    /** 升级等级图标 */
    var levelIcon: String? = ""
    /** 房间号 */
    var roomId: String? = ""
    /** 房主uid */
    var uid: String? = ""
    /** 用户云信id */
    var accId: String? = ""
    /** 跳转链接 */
    var scheme: String? = ""
    /** 消息类型  0: 降级  1: 升级 */
    var msgType = 0

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10682)
        // Fields start as empty strings, but getString returns null for an absent key, so after
        // parsing a missing field is null, not empty.
        prefixMsg = data.getString("prefixMsg")
        suffixMsg = data.getString("suffixMsg")
        levelIcon = data.getString("levelIcon")
        roomId = data.getString("roomId")
        uid = data.getString("uid")
        accId = data.getString("accId")
        scheme = data.getString("scheme")
        // getIntValue gives 0 when msgType is absent, so such a message counts as a downgrade.
        msgType = data.getIntValue("msgType")
        AppMethodBeat.o(10682)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10683)
        val jsonObject = JSONObject()
        jsonObject["prefixMsg"] = prefixMsg
        jsonObject["suffixMsg"] = suffixMsg
        jsonObject["levelIcon"] = levelIcon
        jsonObject["roomId"] = roomId
        jsonObject["uid"] = uid
        jsonObject["accId"] = accId
        jsonObject["scheme"] = scheme
        jsonObject["msgType"] = msgType
        AppMethodBeat.o(10683)
        return jsonObject
    }

    fun willUpgrade(): Boolean {
        // Only 1 counts as an upgrade; 0 and any other value return false.
        return msgType == 1
    }
}
