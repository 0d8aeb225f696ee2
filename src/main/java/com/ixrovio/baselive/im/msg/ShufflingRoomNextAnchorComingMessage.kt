/*
 * Passes 11477 to the base and reads the same backgroundImg and gif keys as code 11478, with gif 0
 * when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ShufflingRoomNextAnchorComingMessage : AbsCRoomMessage(11477) {
    var backgroundImg: String? = null
    var gif: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        backgroundImg = data.getString("backgroundImg")
        gif = data.getIntValue("gif")
    }
}
