/*
 * Passes 10212 to the base and reads one isShow flag, false when the key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ShufflingRoomRemoveAnchorMessage : AbsCRoomMessage(10212) {
    var isShow: Boolean = false

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        isShow = data.getBooleanValue("isShow")
    }
}
