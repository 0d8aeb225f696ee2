/*
 * Room message of type 11421 that reads the entering user's fields, the anchor uid (an empty
 * string when missing) and the audience labels.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 用户进入直播间消息（公屏），audiences 为用户的观众标签
 */
class CRoomUserEnterMessage : AbsCRoomMessage(11421) {
    var anchorUid: String = ""
    val audiences = ArrayList<String>()

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        avatar = data.getString("avatar")
        nameColor = data.getString("nameColor")
        level = data.getIntValue("level")
        anchorUid = data.getString("anchorUid") ?: ""
        // Only string entries are kept, so [vip, 3, null] adds just vip; labels are appended to
        // the list and never cleared.
        data.getJSONArray("audienceLabels")?.filterIsInstance<String>()?.forEach { audiences.add(it) }
    }
}
