/*
 * Room message of type 11611 that also reads only methodName from the body after the base fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class MultiGameXboxUserCancel : AbsCRoomMessage(11611) {
    var methodName: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        methodName = data.getString("methodName")
    }
}
