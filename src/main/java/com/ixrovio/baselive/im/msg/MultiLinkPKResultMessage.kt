/*
 * Decodes the PK result push (type 11594) into the same user list as MultiLinkPKInfoMessage, plus
 * status, duration and startTime. startTime is a non-null Long, while status and duration are
 * nullable Ints that still come out as 0 when their keys are missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Desc: PK结果消息
 * tp = 11594L
 */

class MultiLinkPKResultMessage : MultiLinkGameBaseMessage(11594) {

    var status: Int? = null
    var duration: Int? = null
    var startTime: Long = 0L
    var multiPkUserInfoList: MutableList<MultiPKUserInfo>? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13045, 0).isSupported) {
            return
        }
        AppMethodBeat.i(42003)

        super.parseData(data)

        this.status = data.getIntValue("status")

        this.duration = data.getIntValue("duration")

        this.startTime = data.getLongValue("startTime")

        // Uses the same Gson round trip as the info message; the TypeToken subclass keeps the
        // MultiPKUserInfo element type at runtime.
        val widgetList = data.getJSONArray("multiPkUserInfoList")
        if (widgetList != null) {
            this.multiPkUserInfoList = JsonUtil.fromJsonType(widgetList.toString(), object : TypeToken<MutableList<MultiPKUserInfo>>() {}.type)
        }
        AppMethodBeat.o(42003)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
