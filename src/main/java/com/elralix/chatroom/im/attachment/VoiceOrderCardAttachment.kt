/*
 * Carries a voice order card of type 824 holding three string ids, bossUid, contractId and roomId,
 * which packData writes and parseData reads back under the same keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

const val CMD_VOICE_ORDER_CARD = 824

class VoiceOrderCardAttachment : CustomAttachment(CMD_VOICE_ORDER_CARD) {
    var bossUid:String? = null
    var contractId:String? = null
    var roomId:String? = null
    override fun packData(): JSONObject {
        AppMethodBeat.i(10751)
        val data = JSONObject()
        data["bossUid"] = bossUid
        data["contractId"] = contractId
        data["roomId"] = roomId
        AppMethodBeat.o(10751)
        return data
    }

    /**
     * A null data sets all three fields to null through the safe calls instead of throwing.
     */
    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10752)
        bossUid = data?.getString("bossUid")
        contractId = data?.getString("contractId")
        roomId = data?.getString("roomId")
        AppMethodBeat.o(10752)
    }
}
