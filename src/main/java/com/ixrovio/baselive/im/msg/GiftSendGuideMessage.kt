/*
 * Gift-send guide message that passes 11489 to the base as its type; parseData reads the recipient
 * avatar, guide text and the gift's id, type, name, price and image after the base fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 送礼引导消息
 */
class GiftSendGuideMessage : AbsCRoomMessage(11489) {
    var receiveAvatar: String? = null
    var guideDepict: String? = null
    var giftId: String? = null
    var giftType: Int? = null
    var giftName: String? = null
    var giftPrice: Long? = null
    var giftImg: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        receiveAvatar = data.getString("receiveAvatar")
        guideDepict = data.getString("guideDepict")
        giftId = data.getString("giftId")
        // giftType and giftPrice stay null when their keys are absent, because getInteger and
        // getLong return null there.
        giftType = data.getInteger("giftType")
        giftName = data.getString("giftName")
        giftPrice = data.getLong("giftPrice")
        giftImg = data.getString("giftImg")
    }
}
