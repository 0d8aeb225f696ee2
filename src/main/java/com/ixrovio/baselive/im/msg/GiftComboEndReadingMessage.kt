/*
 * Room message of type 11410 summing up a gift combo: gift name, count, hit count and a Long total
 * price, with numbers 0 when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GiftComboEndReadingMessage : AbsCRoomMessage(11410) {
    var giftName: String? = null
    var count: Int = 0
    var hitCount: Int = 0
    var totalPrice: Long = 0L

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftName = data.getString("giftName")
        count = data.getIntValue("count")
        hitCount = data.getIntValue("hitCount")
        totalPrice = data.getLongValue("totalPrice")
    }
}
