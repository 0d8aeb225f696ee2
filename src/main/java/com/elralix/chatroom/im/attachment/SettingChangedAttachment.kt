/*
 * Carries a type-820 room setting change. packData writes appId, roomId, uid, tagName and status
 * under keys of the same names, and parseData reads them back.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class SettingChangedAttachment : CustomAttachment(820) {

    var status: Int? = 0

    var uid: String? = null

    var roomId: String? = null

    var appId: String? = null

    var tagName: String? = null

    override fun packData(): JSONObject {
        return JSONObject().apply {
            this["appId"] = appId
            this["roomId"] = roomId
            this["uid"] = uid
            this["tagName"] = tagName
            this["status"] = status
        }
    }

    /**
     * A null data leaves every field unchanged. Otherwise a missing status becomes 0 through
     * getIntValue.
     */
    override fun parseData(data: JSONObject?) {
        data?.run {
            appId = getString("appId")
            roomId = getString("roomId")
            uid = getString("uid")
            tagName = getString("tagName")
            status = getIntValue("status")
        }
    }
}
