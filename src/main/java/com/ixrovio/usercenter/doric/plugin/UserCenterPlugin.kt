/*
 * Exposes two native methods to Doric script pages under the plugin name UserCenter. One turns a
 * page name into a GoToPageEvent posted on the default EventBus. The other parses a user-info JSON
 * string and hands the result to AccountService. Each method reads one named property of its
 * JSObject argument and keeps no shared state, so calls may come in any order.
 */
package com.ixrovio.usercenter.doric.plugin

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.usercenter.personal.event.GoToPageEvent
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "UserCenter")
class UserCenterPlugin constructor(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    @DoricMethod(name = "gotoPage")
    fun gotoPage(argument: JSObject) {
        AppMethodBeat.i(78198)
        val pageName = argument.getProperty("pageName").toString()

        // An empty page name posts nothing, so no subscriber sees a navigation request.
        if (!TextUtils.isEmpty(pageName)) {
            EventBus.getDefault().post(GoToPageEvent(pageName))
        }
        AppMethodBeat.o(78198)
    }

    @DoricMethod(name = "syncNativeUserInfo")
    fun syncNativeUserInfo(argument: JSObject) {
        AppMethodBeat.i(78199)
        val userInfo = argument.getProperty("userInfo").toString()
        LogUtil.log("syncNativeUserInfo$userInfo")
        // Gson's TypeToken supplies the UserInfo type, and the nullable cast lets a parse that
        // yields null pass straight through to notifyUpdated.
        val bean = JsonUtil.fromJsonType(userInfo, object : TypeToken<UserInfo>() {
        }.type) as UserInfo?
        AccountService.getInstance().notifyUpdated(bean)
        AppMethodBeat.o(78199)
    }
}
