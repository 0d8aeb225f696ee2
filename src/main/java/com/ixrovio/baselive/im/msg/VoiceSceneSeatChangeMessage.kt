/*
 * Reports a voice room's seat changes. The class is open and takes its message type as a
 * constructor argument that defaults to 11586, so a subclass can reuse the parsing under another
 * type. parseData reads a timestamp and a seat count, then turns the seatUserInfoList and msgList
 * JSON strings into mutable lists through parseRoomMessage with an array class. The lists stay
 * nullable, so readers must handle null as well as empty.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.VoiceSceneSeatInfo
import com.ixrovio.baselive.extension.parseRoomMessage
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description: 语音房座位变更
 *
 */
open class VoiceSceneSeatChangeMessage(val messageType: Int = 11586) :
    AbsCRoomMessage(messageType) {

    override fun needFilter(): Boolean {
        return true
    }

    var timestamp: Long? = 0
    var seatList: MutableList<VoiceSceneSeatInfo>? = null
    var seatUserCount: Int? = 0
    var msgList: MutableList<VoiceSceneSeatMsgItem>? = null
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf(data),
                this,
                false,
                13194,
            0
        ).isSupported) {
            return
        }
        AppMethodBeat.i(47364)
        super.parseData(data)
        // getLongValue gives 0 when timestamp is absent.
        timestamp = data.getLongValue("timestamp")
        // The property name differs from the JSON key: seatUserCount is read from seatCount, and
        // it is 0 when that key is absent.
        seatUserCount = data.getIntValue("seatCount")
        // parseRoomMessage is given the target array class because an array keeps its element type
        // at runtime. A null result leaves seatList null rather than empty, and toMutableList
        // copies into a new list that callers may edit.
        seatList =
            parseRoomMessage(this,
                data.getString("seatUserInfoList"),
                Array<VoiceSceneSeatInfo>::class.java)?.toMutableList()
        // msgList follows the same rule, so a missing or unparsable msgList leaves it null.
        msgList =
            parseRoomMessage(this,
                data.getString("msgList"),
                Array<VoiceSceneSeatMsgItem>::class.java)?.toMutableList()
        AppMethodBeat.o(47364)
    }

    init {
        AppMethodBeat.i(47367)
        AppMethodBeat.o(47367)
    }
}
