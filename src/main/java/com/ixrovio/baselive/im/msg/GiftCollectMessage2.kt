package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class GiftCollectMessage2 : AbsCRoomMessage(11554) {
    var giftImg: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftImg = data.getString("giftImg")
    }
}
