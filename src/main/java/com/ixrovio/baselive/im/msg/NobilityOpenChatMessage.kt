/*
 * Chat-area noble opening message of type 11475; parseData fills the user, the noble level and
 * icon, and two lines of content.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 贵族开通消息（聊天区）
 */
class NobilityOpenChatMessage : AbsCRoomMessage(11475) {
    var nobleLevel: Int? = 0
    var nobleIcon: String? = null
    var secondContent: CharSequence? = null
    var receiveUid: String? = null
    var receiveName: String? = null
    var openType: Int? = 0 // 0 开通，其他为续费
    var scheme: String? = null
    var nobleName: String? = null
    var liveRoomId: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        username = data.getString("username")
        // getInteger replaces the default 0 with null when nobleLevel is absent.
        nobleLevel = data.getInteger("nobleLevel")
        nobleIcon = data.getString("nobleIcon")
        content = data.getString("content")
        // secondContent is typed as CharSequence but is filled here from a plain string.
        secondContent = data.getString("secondContent")
    }
}
