/*
 * Reuses the red-packet-rain parser under code 11562 instead of its default. It then adds an
 * anchor uid and a scheme, plus box diamond and gift id ints that fall back to 0.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class RedPacketRainBeginTextMessage : RedPacketRainPluginMessage(11562) {
    var anchorUid: String? = null
    var boxDiamond: Int = 0
    var giftId: Int = 0
    var scheme: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        anchorUid = data.getString("anchorUid")
        boxDiamond = data.getIntValue("boxDiamond")
        giftId = data.getIntValue("giftId")
        scheme = data.getString("scheme")
    }
}
