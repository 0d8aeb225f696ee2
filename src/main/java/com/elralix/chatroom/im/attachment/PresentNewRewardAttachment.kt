/*
 * Holds a gift reward notice made of giftId, tabId and redDesc as a custom attachment with type
 * code 331. packData and parseData use matching JSON keys, and any key parseData does not find
 * leaves its field null.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class PresentNewRewardAttachment : CustomAttachment(331) {

    var giftId: String? = null

    var tabId: String? = null
    var redDesc: String? = null

    override fun packData(): JSONObject {
        val data = JSONObject()
        data["giftId"] = giftId
        data["tabId"] = tabId
        data["redDesc"] = redDesc
        return data
    }

    override fun parseData(data: JSONObject?) {
        giftId = data?.getString("giftId")
        tabId = data?.getString("tabId")
        redDesc = data?.getString("redDesc")
    }
}
