/*
 * Parses a one-tap greeting room message into a scene, a button label and a list of users, and
 * joins those users' names for display.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.util.base.JsonUtil
import org.apache.commons.lang3.text.StrBuilder

/**
 * 一键问好消息
 */
class QuickGreetMessage : AbsCRoomMessage(10320) {

    var scene: Int? = null
    var buttonText: String? = null // 按钮文案
    var userList: List<UserBean>? = null

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // Any parse failure is swallowed, and fields assigned before the failure keep their new
        // values.
        try {
            buttonText = data.getString("buttonText")
            scene = data.getIntValue("scene")
            val arrayStr = data.getJSONArray("users")?.toString()
            if (arrayStr != null) {
                val listType = object : TypeToken<List<UserBean>>() {}.type
                userList = JsonUtil.fromJsonType(arrayStr, listType)
            }
        } catch (ignored: Throwable) {
        }

    }


    /**
     * Joins the non-empty user names with '、' and drops the trailing separator, so names A, empty
     * and B give "A、B", while a null or empty list gives an empty string.
     */
    fun getMultiUserName(): String {
        val builder = StrBuilder()
        userList?.forEach {
            if (!TextUtils.isEmpty(it.userName.stringOrEmpty())) {
                builder.append(it.userName.stringOrEmpty())
                builder.append('、')
            }
        }
        return builder.build().removeSuffix("、")
    }
}
