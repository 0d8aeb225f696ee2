/*
 * Defines message code 323 with no payload: packData returns an empty object and parseData ignores
 * its input.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class RoomConfigReloadAttachment : CustomAttachment(323) {

    override fun packData(): JSONObject {
        return JSONObject()
    }

    override fun parseData(data: JSONObject?) {
    }
}
