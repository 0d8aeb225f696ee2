/*
 * Base for room messages that carry a notice that can be clicked to navigate. parseData adds
 * schemeUrl and liveRoomId to the special-message parsing, and subclasses supply the notice and
 * the navigation path built from them. filterNavigation compares these fields with IMSdk state to
 * decide whether navigation is suppressed. Each overridable method first asks PatchDispatcher and
 * returns its result when supported.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.core.IMSdk
import com.velvatra.avenger.base.PatchDispatcher

/**
 * des  带 公告的消息 需要继承自此类
 *
 */
abstract class AbsCRoomNoticeMessage constructor(msgType: Int) :
    AbsCRoomSpecialMessage(msgType) {
    var schemeUrl: String? = null
    var background: String? = ""
    var backgroundType: Int? = 0
    var backgroundMd5: String? = ""
    var liveRoomId: String? = null

    open fun filterNavigation(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12732, 1)
        return if (patchResult.isSupported) {
            patchResult.result as Boolean
        } else {
            // Any one condition is enough: a liveRoomId equal to IMSdk's current room gives true
            // before schemeUrl is looked at, and so does a missing scheme, a missing room id, or
            // creatorConfig.
            TextUtils.equals(liveRoomId, IMSdk.instance.liveRoomId)
                    || schemeUrl.isNullOrEmpty()
                    || liveRoomId.isNullOrEmpty()
                    || IMSdk.instance.creatorConfig
        }
    }

    /**
     * 是否需要广播
     */
    open fun needNotice(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        // A supported dispatch also skips super.parseData, so no field at any level is parsed.
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12732, 0).isSupported) {
            return
        }
        super.parseData(data)
        // Without the key, schemeUrl keeps its current value, while liveRoomId below is
        // overwritten on every parse and becomes null when absent.
        if (data.containsKey("schemeUrl")) {
            schemeUrl = data.getString("schemeUrl")
        }
        liveRoomId = data.getString("liveRoomId")
    }

    /**
     * build一个LiveRoomNotification，到时候方便显示
     */
    abstract fun buildNotice(): LiveRoomNotification

    /**
     * build一个导航路径
     */
    abstract fun buildNavigationPath(): String
}
