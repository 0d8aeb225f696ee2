/*
 * Passes 11630 to the base and reads gift id, gift type and tab id, each 0 when its key is
 * missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class RefreshGiftTabMessage : AbsCRoomMessage(11630) {
    var giftId: Int = 0
    var giftType: Int = 0
    var tabId: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftId = data.getIntValue("giftId")
        giftType = data.getIntValue("giftType")
        tabId = data.getIntValue("tabId")
    }
}
