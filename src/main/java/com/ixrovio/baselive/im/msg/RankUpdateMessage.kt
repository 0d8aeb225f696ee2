/*
 * Carries a rank number, channel name and type code parsed from the payload, and needFilter always
 * returns true. The companion constants give names to the two type codes, 1 and 2.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RankUpdateMessage : AbsCRoomMessage(11551) {
    var rank: Int? = null
    var channelName: String? = null
    var type: Int? = null // 1 主播权益消息 2 粉丝权益消息

    /**
     * Unlike parseData, this method has no PatchDispatcher check.
     */
    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this@RankUpdateMessage, false, 13101, 0).isSupported) {
            return
        }

        AppMethodBeat.i(44622)
        super.parseData(data)
        // runCatching discards any exception, so fields assigned before a failing getter keep
        // their new values and later fields keep their prior ones.
        data.runCatching {
            // getIntValue returns 0 for an absent key, so rank and type become 0 rather than
            // staying null.
            this@RankUpdateMessage.rank = this.getIntValue("rank")
            this@RankUpdateMessage.channelName = this.getString("channelName")
            this@RankUpdateMessage.type = this.getIntValue("type")
        }
        AppMethodBeat.o(44622)
    }

    companion object {
        const val ANCHOR_RANK = 1
        const val FANS_RANK = 2
    }
}
