/*
 * Passes 10331 to the base and reads img and scheme strings, each null when its key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ReturnUserWeekDialogMessage : AbsCRoomMessage(10331) {
    var img: String? = null
    var scheme: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        img = data.getString("img")
        scheme = data.getString("scheme")
    }
}
