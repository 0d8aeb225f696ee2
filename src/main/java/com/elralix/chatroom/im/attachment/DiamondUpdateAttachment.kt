/*
 * Carries only a user id as a custom attachment: parseData reads the "uid" key into the field and
 * packData writes it back under the same key, null when unset or absent.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.attchment.CustomAttachment

class DiamondUpdateAttachment : CustomAttachment(702) {

    var uid:String?=null

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(10622);
        uid = data.getString("uid")
        AppMethodBeat.o(10622);
    }


    override fun packData(): JSONObject {
        AppMethodBeat.i(10623);
        val data = JSONObject()
        data["uid"] = uid
        AppMethodBeat.o(10623);
        return data
    }
}
