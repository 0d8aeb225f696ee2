/*
 * Room message whose type comes from the caller; it carries a gift id and a custom effect parsed
 * the same way as in GiftRewardMessage.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.parseRoomMessage

/**
 * 新用户打赏奖励消息，带定制礼物特效
 */
class CRoomNewUserRewardMessage(type: Int) : AbsCRoomMessage(type) {

    var giftId: String? = null
    var customGiftEffect: GiftRewardMessage.CustomGiftEffect? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        giftId = data.getString("giftId")
        // The effect is parsed only when the key is present; otherwise it stays null.
        data.getString("customGiftEffect")?.let { customGiftEffect = parseRoomMessage(this, it, GiftRewardMessage.CustomGiftEffect::class.java) }
    }
}
