/*
 * Room message of type 11613 that reads only a methodName string from the body beyond the base
 * fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class MultiGameXboxMicChangeMessage : AbsCRoomMessage(11613) {
    var methodName: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        methodName = data.getString("methodName")
    }
}
