/*
 * Reads a gift change for a calling round from a room message payload: the uid, gift id and type,
 * the round id, and a gift-info object parsed from the same payload.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.PalentCallingGiftInfo
import com.ixrovio.baselive.extension.parseRoomMessage

class PlanetCallingChangeMessage : AbsCRoomMessage(11656) {

    var giftId: Int? = null
    var giftType: Int? = null
    var roundId: Long? = null
    var giftInfo: PalentCallingGiftInfo? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {


        super.parseData(data)
        uid = data.getString("uid")
        // Missing keys yield 0 here, not null, so these nullable fields are never null after
        // parsing.
        giftId = data.getIntValue("giftId")
        giftType = data.getIntValue("giftType")
        roundId = data.getLongValue("roundId")
        // Gets the whole payload re-serialised, not a nested object.
        giftInfo = parseRoomMessage(data.toJSONString(), PalentCallingGiftInfo::class.java)

    }

}
