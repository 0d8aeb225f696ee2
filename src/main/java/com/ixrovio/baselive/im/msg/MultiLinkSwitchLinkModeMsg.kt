/*
 * Room message of type 10328 for switching link mode: linkMode stays null when absent, isAll falls
 * back to false, and clickKey and extraData are raw strings.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class MultiLinkSwitchLinkModeMsg : AbsCRoomMessage(10328) {
    var linkMode: Int? = null
    var clickKey: String? = null
    var isAll: Boolean = false
    var extraData: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        linkMode = data.getInteger("linkMode")
        clickKey = data.getString("clickKey")
        isAll = data.getBooleanValue("isAll")
        extraData = data.getString("extraData")
    }
}
