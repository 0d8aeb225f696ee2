/*
 * Holds the reward guide room message whose type comes from the caller. parseData reads title,
 * imgUrl, ts and a nested giftInfo after the base parse. smileContent shows the title, or a fixed
 * cheerful line when the title is null; an empty title is returned as is.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.util.JsonUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 打赏引导消息
 */
class CRoomRewardGuideMessage(type: Int) : AbsCRoomMessage(type) {

    var giftInfo: GiftInfo? = null
    var title: String? = ""
    var imgUrl: String? = ""
    var ts: Long? = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12841, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32577)
        super.parseData(data)
        title = data.getString("title")
        imgUrl = data.getString("imgUrl")
        ts = data.getLong("ts")
        // giftInfo arrives as a JSON string that JsonUtil decodes into GiftInfo, and it stays null
        // when the key is absent.
        data.getString("giftInfo")?.let {
            giftInfo = JsonUtil.fromJson(it, GiftInfo::class.java)
        }
        AppMethodBeat.o(32577)
    }

    override fun needFilter(): Boolean {
        return true
    }

    fun smileContent(): String {
        return title ?: "听说：打赏我的人，每天都会快乐"
    }
}
