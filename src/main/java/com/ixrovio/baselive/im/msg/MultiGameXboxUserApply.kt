/*
 * Room message of type 11609 with the same single methodName field as the mic-change message.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class MultiGameXboxUserApply : AbsCRoomMessage(11609) {
    var methodName: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        methodName = data.getString("methodName")
    }
}
