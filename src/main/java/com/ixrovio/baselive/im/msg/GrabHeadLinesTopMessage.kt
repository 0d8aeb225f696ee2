/*
 * Room message of type 11522 whose parseData copies four strings from the body: a message text, a
 * separate text for the anchor, a scheme and a click URL.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GrabHeadLinesTopMessage : AbsCRoomMessage(11522) {
    var message: String? = null
    var messageForAnchor: String? = null
    var scheme: String? = null
    var clickUrl: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        message = data.getString("message")
        messageForAnchor = data.getString("messageForAnchor")
        scheme = data.getString("scheme")
        clickUrl = data.getString("clickUrl")
    }
}
