/*
 * Message of type 11483 describing a rocket gift. After base parsing, it takes sender details from
 * the nested userInfo object and receiver details from receiveUserInfo. It then reads flat gift
 * fields such as name, image, background, counts, level, scheme url and gift id. needFilter always
 * returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RocketGiftMessage : AbsCRoomMessage(11483) {
    var liveRoomId: String? = null
    var rocketGiftIcon: String? = null
    var rocketGiftName: String? = null
    var giftBackground: String? = null
    var rocketGiftCount: Int? = 0
    var rocketGiftHitCount: Int? = 0
    var rocketGiftLevel: Int? = 0
    var rocketSchemeUrl: String? = null
    var topCategoryId: String? = ""
    var giftBackgroundMd5: String? = ""
    var rocketBgPath: String? = null
    var giftId: Long? = -1

    var anchorAvatar: String? = null
    var anchorName: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13127, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45314)
        super.parseData(data)
        // Each nested object is optional. When it is absent, getJSONObject returns null, the apply
        // block is skipped and those fields keep their values.
        data.getJSONObject("userInfo")?.apply {
            avatar = getString("avatar")
            username = getString("username")
            uid = getString("uid")
        }
        data.getJSONObject("receiveUserInfo")?.apply {
            anchorAvatar = getString("avatar")
            anchorName = getString("username")
            // The receiver's uid goes into the inherited recUid, while the sender's goes into uid.
            recUid = getString("uid")
        }
        liveRoomId = data.getString("liveRoomId")
        rocketGiftName = data.getString("giftName")
        rocketGiftIcon = data.getString("giftImg")
        giftBackground = data.getString("giftBackground")
        // getIntValue and getLongValue give 0 for missing keys, so the nullable count, level and
        // giftId fields hold numbers after parsing and giftId no longer keeps its -1 default.
        rocketGiftCount = data.getIntValue("count")
        rocketGiftHitCount = data.getIntValue("hitCount")
        rocketSchemeUrl = data.getString("schemeUrl")
        rocketGiftLevel = data.getIntValue("level")
        topCategoryId = data.getString("topCategoryId")
        giftBackgroundMd5 = data.getString("giftBackgroundMd5")
        giftId = data.getLongValue("giftId")
        AppMethodBeat.o(45314)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
