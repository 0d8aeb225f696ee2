/*
 * Carries a chat-room activity message as a custom attachment. packData writes each field under a
 * key of the same name into a fastjson JSONObject, and parseData reads those same keys back, so a
 * packed object parses into the same values. The class is open and takes its type code as a
 * parameter, so subclasses can reuse the base fields and extend both methods.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

open class ActivityAttachment(type: Int = 819) : CustomAttachment(type) {
    companion object {
        const val JUMP_USER_CARD = 1
        const val JUMP_LINK = 2
    }

    var appId: String? = null
    var roomId: String? = ""
    var uid: String? = ""
    var frontIcon: String? = ""
    var content: String? = ""
    var contentLinkType: Int? = 0   // 1 跳转个人卡片, 2 跳转链接
    var contentLink: String? = ""
    var rearIcon: String? = ""
    var rearIconLinkUrl: String? = ""
    var backgroundUrl: String? = ""

    override fun packData(): JSONObject {
        val json = JSONObject()
        with(json) {
            put("appId", appId)
            put("roomId", roomId)
            put("uid", uid)
            put("frontIcon", frontIcon)
            put("content", content)
            put("contentLinkType", contentLinkType)
            put("contentLink", contentLink)
            put("rearIcon", rearIcon)
            put("rearIconLinkUrl", rearIconLinkUrl)
            put("backgroundUrl", backgroundUrl)
        }
        return json
    }

    /**
     * With null data every field keeps its current value. Otherwise a missing string key becomes
     * null, replacing the empty-string default.
     */
    override fun parseData(data: JSONObject?) {
        if (data != null) {
            appId = data.getString("appId")
            roomId = data.getString("roomId")
            uid = data.getString("uid")
            frontIcon = data.getString("frontIcon")
            content = data.getString("content")
            // getIntValue yields 0 for a missing key, so contentLinkType is never null after
            // parsing, and 0 matches neither jump constant.
            contentLinkType = data.getIntValue("contentLinkType")
            contentLink = data.getString("contentLink")
            rearIcon = data.getString("rearIcon")
            rearIconLinkUrl = data.getString("rearIconLinkUrl")
            backgroundUrl = data.getString("backgroundUrl")
        }
    }
}
