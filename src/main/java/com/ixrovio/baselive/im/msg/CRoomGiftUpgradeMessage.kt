/*
 * Room message of type 11420 with the upgraded gift's image, its new grade and a full-grade flag.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class CRoomGiftUpgradeMessage : AbsCRoomMessage(11420) {
    var giftImg: String? = ""
    // 升级后的礼物等级
    var newGrade = 0
    // 是否达成满级
    var hasFullGrade = false

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // The initial empty string becomes null when giftImg is missing.
        giftImg = data.getString("giftImg")
        newGrade = data.getIntValue("newGrade")
        hasFullGrade = data.getBooleanValue("hasFullGrade")
    }
}
