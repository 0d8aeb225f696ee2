/*
 * Passes 10209 to the base and reads one blockType string, null when absent.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ShufflingRoomAnchorBlockMessage : AbsCRoomMessage(10209) {
    var blockType: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        blockType = data.getString("blockType")
    }
}
