/*
 * Signals a banner update of type 804 that has no fields; parseData ignores any payload, even
 * null, and packData returns a new empty JSONObject.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

const val CMD_UPDATE_BANNER = 804

class UpdateBannerAttachment : CustomAttachment(CMD_UPDATE_BANNER) {

    override fun parseData(data: JSONObject?) {
        // no payload to read
    }

    override fun packData(): JSONObject {
        AppMethodBeat.i(10750)
        val data = JSONObject()
        AppMethodBeat.o(10750)
        return data
    }
}
