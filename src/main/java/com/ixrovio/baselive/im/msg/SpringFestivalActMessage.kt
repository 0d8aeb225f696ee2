/*
 * Passes 11493 to the special-message base. After that parse, it reads jumpUrl, url and toUid as
 * strings that are null when missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class SpringFestivalActMessage : AbsCRoomSpecialMessage(11493) {
    var jumpUrl: String? = null
    var toUid: String? = null // 为空时全员可见
    var url: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        jumpUrl = data.getString("jumpUrl")
        url = data.getString("url")
        toUid = data.getString("toUid")
    }
}
