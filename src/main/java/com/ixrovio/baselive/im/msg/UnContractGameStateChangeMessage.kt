/*
 * Parses a type-10292 game-state change into plain fields that describe the state, seat, time,
 * prompt text and operator, with no rendering of its own.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * A52先生游戏提示语变动消息
 */

class UnContractGameStateChangeMessage : AbsCRoomMessage(10292) {

    // 游戏状态
    var gameState: Int? = 0
    // 排麦id
    var seatId: Int? = 0
    // 时间戳
    var timestamp: Long? = 0
    // remark 消息提示
    var remark: String? = ""
    // 操作人uid
    var operateUid: String? = ""

    /**
     * Filled from "endType"; it is non-null and 0 when the key is missing.
     */
    var endType:Int = 0

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13175, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46626)

        super.parseData(data)
        // The numeric fields use *Value getters, so missing keys give 0. remark and operateUid
        // become null when absent.
        seatId = data.getIntValue("seatId")
        gameState = data.getIntValue("gameState")
        timestamp = data.getLongValue("timestamp")
        remark = data.getString("remark")
        operateUid = data.getString("operateUid")
        endType = data.getIntValue("endType")

        AppMethodBeat.o(46626)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
