/*
 * Carries a type-10293 notice that a participant left the mic, recording whether this happened
 * during a game and who the seated party was. parseData stores the two raw fields. playing and
 * seatDownType interpret them and only reflect the payload after parsing.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * A52先生已下麦 的msg
 */
class UnContractAnchorBelowMicMessage : AbsCRoomMessage(10293) {

    // seatDownType 上麦主体
    private var seatDownType: String? = ""
    // seatDownGameState 是否游戏中
    private var seatDownGameState: Int? = 0

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13172, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46594)

        super.parseData(data)
        seatDownType = data.getString("seatDownType")
        // getIntValue turns a missing key into 0, which playing treats as not in a game.
        seatDownGameState = data.getIntValue("seatDownGameState")

        AppMethodBeat.o(46594)
    }

    override fun needFilter(): Boolean {
        return true
    }

    /**
     * 游戏中下麦
     */
    fun playing(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 13172, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(46596)
        // Only the exact value 1 counts; null, 0 or any other number gives false.
        val playing = seatDownGameState != null && seatDownGameState == 1
        AppMethodBeat.o(46596)
        return playing
    }

    /**
     * 上麦人身份
     */
    fun seatDownType(): SeatDownType {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 13172, 2)
        if (patchResult.isSupported) {
            return patchResult.result as SeatDownType
        }
        AppMethodBeat.i(46599)
        // A null or empty value defaults to SEAT_DOWN_SELF. Any other text must match a constant
        // name exactly, because valueOf throws IllegalArgumentException otherwise.
        val type = if (TextUtils.isEmpty(seatDownType)) {
            SeatDownType.SEAT_DOWN_SELF
        } else {
            SeatDownType.valueOf(seatDownType.stringOrEmpty())
        }
        AppMethodBeat.o(46599)
        return type
    }
}
