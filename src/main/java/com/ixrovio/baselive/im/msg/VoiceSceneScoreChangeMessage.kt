/*
 * Carries a voice-scene score as room message type 11588, which needFilter flags as filtered;
 * parseData lets the base class parse first and then reads the integer score.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class VoiceSceneScoreChangeMessage : AbsCRoomMessage(11588) {

    override fun needFilter(): Boolean {
        return true
    }

    var score = 0

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf(data),
                this,
                false,
                13193,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47350)
        super.parseData(data)
        // getIntValue gives 0 when score is missing, so a message without it resets score to 0.
        score = data.getIntValue("score")
        AppMethodBeat.o(47350)
    }
}
