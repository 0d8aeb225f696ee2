package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

/**
 *<p>
 *音乐开关
 *<p/>
 */
const val CMD_TOGGLE_MUSIC = 620

/**
 * Switches music on a seat. Only operationType 1 counts as on; any other value counts as off.
 */
class ToggleMusicAttachment : CustomAttachment(CMD_TOGGLE_MUSIC) {

    var targetSeatIndex: String? = null

    var operationType: Int = 0//1开

    fun isOpen() = operationType == 1


    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10746)
        this.targetSeatIndex = data.getString("targetSeatIndex")
        // Reads the key "operationType" written by packData, else the wire key "type"; a missing key gives 0, which is off.
        this.operationType = if (data.containsKey("operationType")) data.getIntValue("operationType") else data.getIntValue("type")
        AppMethodBeat.o(10746)


    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10747)
        val data = JSONObject()
        data["targetSeatIndex"] = targetSeatIndex
        data["operationType"] = operationType
        AppMethodBeat.o(10747)
        return data

    }


}
