/*
 * Passes 11481 to the special-message base. A missing nobleLevel becomes null despite its 0
 * default, while a missing trickLevel becomes 0.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 贵族特效消息
 */
class NobilitySpecialMessage : AbsCRoomSpecialMessage(11481) {
    var nobleLevel: Int? = 0
    var trickLevel: Int = 0 // 特效排序等级

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        nobleLevel = data.getInteger("nobleLevel")
        trickLevel = data.getIntValue("trickLevel")
    }
}
