/*
 * Room message of type 11552 holding a gift id, a gift type and satisfyType; getIntValue turns
 * each absent key into 0, so 0 also means missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class LightTradeGuideMessage : AbsCRoomMessage(11552) {
    var giftId: Int = 0
    var giftType: Int = 0
    var satisfyType: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftId = data.getIntValue("giftId")
        giftType = data.getIntValue("giftType")
        satisfyType = data.getIntValue("satisfyType")
    }
}
