/*
 * Room message of type 10334 with two addresses, jumpUrl and url, each null when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class CRoomRefreshPartsMessage : AbsCRoomMessage(10334) {
    var jumpUrl: String? = null
    var url: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        jumpUrl = data.getString("jumpUrl")
        url = data.getString("url")
    }
}
