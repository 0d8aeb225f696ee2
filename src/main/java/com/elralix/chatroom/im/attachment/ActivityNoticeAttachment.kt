/*
 * Holds a notice with a background image, texts, a room id, a jump scheme and jump settings.
 * packData and parseData use the same keys, so the data round-trips.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class ActivityNoticeAttachment : CustomAttachment(802) {
    var backgroundImg: String? = null
    var text: String? = null
    var msg: String? = null
    var roomId: String? = null
    var scheme: String? = null                  // 跳转的scheme
    var h5Half: Boolean = false
        get() {
            return field
        }
    /**
     * Stays null only until parseData runs. After that a missing key gives 0, so isJumpH5 is
     * false.
     */
    var jumpType: Int? = null

    /**
     * Unlike the nullable parameter in the sibling attachments, data must be non-null here.
     * Missing h5Half and jumpType keys read as false and 0.
     */
    override fun parseData(data: JSONObject) {
        backgroundImg = data.getString("backgroundImg")
        text = data.getString("text")
        msg = data.getString("msg")
        roomId = data.getString("roomId")
        scheme = data.getString("scheme")
        h5Half = data.getBooleanValue("h5Half")
        jumpType = data.getIntValue("jumpType")
    }

    override fun packData(): JSONObject {
        val json = JSONObject()
        with(json) {
            put("backgroundImg", backgroundImg)
            put("text", text)
            put("msg", msg)
            put("roomId", roomId)
            put("scheme", scheme)
            put("h5Half", h5Half)
            put("jumpType", jumpType)
        }
        return json
    }

    //跳转类型得到的结果
    fun isJumpH5() = jumpType == 1
}
