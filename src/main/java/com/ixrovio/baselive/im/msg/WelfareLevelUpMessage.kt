/*
 * Passes 10337 to the base and reads one scheme string, null when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class WelfareLevelUpMessage : AbsCRoomMessage(10337) {
    var scheme: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        scheme = data.getString("scheme")
    }
}
