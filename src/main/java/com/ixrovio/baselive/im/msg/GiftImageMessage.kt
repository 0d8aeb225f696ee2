package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * Room message of type 11554, not the gift message GiftCollectMessage (11300): it carries only a gift image, which the
 * message lists show as an icon after the message text.
 */
class GiftImageMessage : AbsCRoomMessage(11554) {
    var giftImg: String? = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftImg = data.getString("giftImg")
    }
}
