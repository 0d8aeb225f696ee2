/*
 * Carries a treasure box event of type 700 with two integers, countDown and amount, which packData
 * writes and parseData reads under the same keys.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

const val CMD_TREASURE_BOX = 700

class TreasureBoxAttachment : CustomAttachment(CMD_TREASURE_BOX) {

    var countDown:Int = 0
    var amount:Int = 0
    /**
     * getIntValue gives 0 for a missing key, so a partial payload reads as zero.
     */
    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10748)
        this.countDown = data.getIntValue("countDown")
        this.amount = data.getIntValue("amount")
        AppMethodBeat.o(10748)

    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10749)
        val data = JSONObject()
        data["countDown"] = countDown
        data["amount"] = amount
        AppMethodBeat.o(10749)
        return data

    }


}
