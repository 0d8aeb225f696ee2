/*
 * Carries a score and a uid as strings for a message attachment, packed into and parsed from a
 * JSONObject under matching keys. sumScore stays a string, so callers must parse any number
 * themselves.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

//  用户当前的守护值
class GuardTaskAttachment : CustomAttachment(417) {

    var sumScore: String? = null
    var uid: String? = null

    override fun packData(): JSONObject {
        AppMethodBeat.i(10669)
        val data = JSONObject()
        data["sumScore"] = sumScore
        data["uid"] = uid
        AppMethodBeat.o(10669)
        return data
    }

    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(10670)
        this.sumScore = data?.getString("sumScore")
        this.uid = data?.getString("uid")
        AppMethodBeat.o(10670)
    }

}
