/*
 * Carries an activity id and an integer flag, converting them to and from a JSONObject.
 * needRefresh reads the flag after parsing.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class HostTaskUpdateAttachment : CustomAttachment(801) {

    var activityId: String? = null

    var isInit: Int = 0

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10671)
        activityId = data.getString("activityId")
        // getIntValue gives 0 for a missing key, so needRefresh is then false. Only exactly 1
        // makes it true, so a value of 2 also gives false.
        isInit = data.getIntValue("isInit")
        AppMethodBeat.o(10671)
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10672)
        val data = JSONObject()
        data["activityId"] = activityId
        data["isInit"] = isInit
        AppMethodBeat.o(10672)
        return data
    }

    fun needRefresh() = isInit == 1
}
