/*
 * Parses the multi-link reward change push (type 11548) on top of AbsCRoomMessage. It reads string
 * fields for the link id, link type and toast, a timestamp, and mUserScoreInfoList of
 * MultiLinkScore entries. The list is exposed as a read-only List, unlike the MutableList fields
 * of the game messages.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Desc: 多人连麦打赏变化消息
 * tp = 11548L
 */

class MultiLinkRewardChangeMsg : AbsCRoomMessage(11548) {
    var multiLinkId: String? = ""
    var multiLinkType: String? = ""
    var toast: String? = ""
    var timestamp: Long? = 0
    var mUserScoreInfoList: List<MultiLinkScore>? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13047, 0).isSupported) {
            return
        }
        AppMethodBeat.i(42004)
        super.parseData(data)
        // These three fields become null when their keys are absent, overwriting the empty-string
        // defaults.
        this.multiLinkId = data.getString("multiLinkId")
        this.multiLinkType = data.getString("multiLinkType")
        this.toast = data.getString("toast")
        // getLongValue turns a missing timestamp into 0, the same as the initial value.
        this.timestamp = data.getLongValue("timestamp")

        // The key read is mUserScoreInfoList, the same as the property name; a missing array
        // leaves the list null.
        val widgetList = data.getJSONArray("mUserScoreInfoList")
        if (widgetList != null) {
            this.mUserScoreInfoList =
                    JsonUtil.fromJsonType(
                            widgetList.toString(),
                            object : TypeToken<List<MultiLinkScore>>() {}.type
                    )
        }

        AppMethodBeat.o(42004)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
