/*
 * Carries the PK info push (type 11593). After the shared multi-link parse it decodes only
 * multiPkUserInfoList, turning the fastjson array back into text and letting Gson build the
 * MultiPKUserInfo elements from it.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Desc: PK信息消息
 * tp = 11593L
 */

class MultiLinkPKInfoMessage : MultiLinkGameBaseMessage(11593) {

    var multiPkUserInfoList: MutableList<MultiPKUserInfo>? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13043, 0).isSupported) {
            return
        }
        AppMethodBeat.i(42002)

        super.parseData(data)

        val widgetList = data.getJSONArray("multiPkUserInfoList")
        // Without the array the list stays null, so callers must handle null as well as an empty
        // list.
        if (widgetList != null) {
            this.multiPkUserInfoList = JsonUtil.fromJsonType(widgetList.toString(), object : TypeToken<MutableList<MultiPKUserInfo>>() {}.type)
        }
        AppMethodBeat.o(42002)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
