/*
 * Stores an experience card's name, icon, type and num as a custom attachment with type code 830,
 * sending all four through the same JSON keys in both directions.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class NobleExperienceCardAttachment: CustomAttachment(830) {
    var name: String? = null
    var icon: String? = null
    var type: String? = null
    var num: Int = 0
    override fun parseData(data: JSONObject?) {
        name = data?.getString("name")
        icon = data?.getString("icon")
        type = data?.getString("type")
        // Falls back to 0 both for a missing key and for null data.
        num = data?.getIntValue("num") ?: 0
    }

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["name"] = name
        data["icon"] = icon
        data["type"] = type
        data["num"] = num
        return data
    }

}
