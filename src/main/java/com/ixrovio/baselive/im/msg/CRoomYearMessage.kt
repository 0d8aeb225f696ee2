/*
 * Carries a room notification read from JSON: text, content link and type, jump schema, activity
 * id, two display flags and an optional dialog. It has no build step of its own, and needFilter
 * returns true.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

class CRoomYearMessage : AbsCRoomMessage(11423) {

    var duration: String? = ""
    var notifyType: String? = ""
    var enableGuest: Int = 0         //可否游客展示
    var showDialog: Int = 0          //是否显示弹窗
    var text: String? = ""
    var contentUrl: String? = ""
    var contentType: String? = ""
    var jumpSchema: String? = ""       //消息跳转地址
    var activityId: String? = ""
    var dialog: DialogInfo? = null  //弹窗对象

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12863, 0).isSupported.let {
            if (it) return
        }
        AppMethodBeat.i(33266)
        super.parseData(data)
        // getString returns null for a missing key, so the empty-string defaults above do not
        // survive a payload that lacks them. The two Int flags fall back to 0 instead.
        duration = data.getString("duration")
        notifyType = data.getString("notifyType")
        contentType = data.getString("contentType")
        contentUrl = data.getString("contentUrl")
        text = data.getString("text")
        jumpSchema = data.getString("jumpSchema")
        showDialog = data.getIntValue("showDialog")
        activityId = data.getString("activityId")
        enableGuest = data.getIntValue("enableGuest")

        // The dialog object is serialized back to text and parsed with Gson into DialogInfo. An
        // absent dialog leaves the field null.
        val dialogJson = data.getJSONObject("dialog")
        val type = object : TypeToken<DialogInfo>() {}.type
        dialog = if (dialogJson == null) null else JsonUtil.fromJsonType(dialogJson.toString(), type)
        AppMethodBeat.o(33266)
    }
}
