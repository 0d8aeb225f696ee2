/*
 * Message of type 11454 carrying one dice step. After base parsing, it copies the anchor uid,
 * adventure id, current and forward indexes, point, source and end flag from the payload, and
 * needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RiskGameDiceMessage : AbsCRoomMessage(11454) {
    var anchorUid:String?=""
    var adventureId = 0
    var currentIndex  = 0
    var forwardIndex = 0
    var point = 0
    var source = 0
    var isEnd = false



    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13123, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45269)
        super.parseData(data)
        uid = data.getString("uid")
        anchorUid = data.getString("anchorUid")
        // Missing numeric keys read as 0 and a missing isEnd as false, so an absent field cannot
        // be told apart from a zero or false value.
        adventureId = data.getIntValue("adventureId")
        currentIndex = data.getIntValue("currentIndex")
        forwardIndex = data.getIntValue("forwardIndex")
        point = data.getIntValue("point")
        source = data.getIntValue("source")
        isEnd = data.getBooleanValue("isEnd")
        AppMethodBeat.o(45269)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
