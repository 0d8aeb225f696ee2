/*
 * Room message of type 11558 describing a gift and its newer effect version; ids and types read as
 * 0 when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class EffectTradeGuideMessage : AbsCRoomMessage(11558) {
    var giftId: Int = 0
    var giftType: Int = 0
    var satisfyType: Int = 0
    var newVersionGiftEffect: String? = null
    var newVersionGiftRmbPrice: String? = null
    var originalGiftRmbPrice: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftId = data.getIntValue("giftId")
        giftType = data.getIntValue("giftType")
        satisfyType = data.getIntValue("satisfyType")
        newVersionGiftEffect = data.getString("newVersionGiftEffect")
        // Both prices are kept as strings exactly as sent, not parsed into numbers.
        newVersionGiftRmbPrice = data.getString("newVersionGiftRmbPrice")
        originalGiftRmbPrice = data.getString("originalGiftRmbPrice")
    }
}
