/*
 * Custom attachment type 817 that copies white-noise data (type, resource, icon, uid, roomId) to
 * and from JSON, using the field names as keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class WhiteNoiseAttachment : CustomAttachment(817) {
    var type : Int? = 0
    var resource : String? = ""
    var icon : String? = ""
    var uid : String? = ""
    var roomId : String? = ""

    override fun packData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject["type"] = type
        jsonObject["resource"] = resource
        jsonObject["icon"] = icon
        jsonObject["uid"] = uid
        jsonObject["roomId"] = roomId
        return jsonObject
    }

    /**
     * A null data object turns every field null through the safe calls, replacing the non-null
     * defaults. A present object with no type key gives 0.
     */
    override fun parseData(data: JSONObject?) {
        type = data?.getIntValue("type")
        resource = data?.getString("resource")
        icon = data?.getString("icon")
        roomId = data?.getString("roomId")
        uid = data?.getString("uid")
    }
}
