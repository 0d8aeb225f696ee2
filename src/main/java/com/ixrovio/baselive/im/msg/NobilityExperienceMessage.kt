/*
 * Noble trial card message of type 11490 that reads uid, nobleLevel and content from the body;
 * nobleLevel becomes null, not 0, when its key is absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 贵族体验卡消息
 */
class NobilityExperienceMessage : AbsCRoomMessage(11490) {
    var nobleLevel: Int? = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        nobleLevel = data.getInteger("nobleLevel")
        content = data.getString("content")
    }
}
