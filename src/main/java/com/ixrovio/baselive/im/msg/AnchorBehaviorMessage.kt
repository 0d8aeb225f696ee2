/*
 * Parses an anchor behaviour notice: a level-up popup flag, warning text, dialog title, content,
 * button and display duration.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AnchorBehaviorMessage : AbsCRoomMessage(10240) {
    var needLevelUpPopup: Boolean = false
    var warnNotification: String? = null
    var title: String? = null
    var contentDialog: String? = null
    var duration: Int = 0
    var button: String? = null
    var messageId: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        needLevelUpPopup = data.getBooleanValue("needLevelUpPopup")
        warnNotification = data.getString("warnNotification")
        title = data.getString("title")
        contentDialog = data.getString("contentDialog")
        duration = data.getIntValue("duration")
        button = data.getString("button")
        // messageId is never null; a missing key gives an empty string, unlike the other strings.
        messageId = data.getString("messageId") ?: ""
    }
}
