/*
 * Acts as an ARouter interceptor with priority 10, which blocks a fixed set of recharge and
 * cashier routes for users without real-name verification in configured environments. process
 * checks the path, then the verification state and the channel list, and either continues the
 * postcard or interrupts it and opens a configured verification page. Each path through process
 * calls exactly one of onContinue or onInterrupt, which lets the interceptor chain move on. The
 * helper checks use the same PatchDispatcher early return and AppMethodBeat pairing as process.
 */
package com.ixrovio.router

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.stringOrEmpty
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.JsonUtil

@Interceptor(priority = 10)
class UserVerifiedRouterInterceptor() : IInterceptor {

    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (PatchDispatcher.dispatch(arrayOf(postcard, callback), this, false, 571, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45856);
        postcard?.let {
            if (isInterceptedPath(stringOrEmpty(it.path))) { // 需要实名认证的路由
                // Blocking needs both conditions; a verified user, or an environment that is not
                // listed, passes through.
                if (!isRealNameVerified() && channelsReviewed()) {//xxq渠道, 如果没有配置过不走拦截逻辑。
                    callback?.onInterrupt(null)
                    // The interrupt is sent before redirecting; if the config value is empty, the
                    // navigation is just dropped.
                    val url = ConfigService.getInstance().getString("xxqSettingRealNameAuthUrl", "")
                    if (!url.isNullOrEmpty()) {
                        ARouter.getInstance().build(Uri.parse(url)).navigation()
                    }
                } else {
                    callback?.onContinue(it)
                }
                AppMethodBeat.o(45856);
                return
            }
        }
        callback?.onContinue(postcard)
        AppMethodBeat.o(45856);
    }

    /**
     * 定义需要被拦截的路由 path
     */
    fun isInterceptedPath(path: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(path), this, false, 571, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45858);
        // Only exact string matches count, so "/recharge/entry/" or a path carrying a query string
        // is not intercepted.
        val intercepted = when (path) {
            "/xxq_cashier/half",
            "/recharge/half",
            "/recharge/entry" -> true
            else -> false
        }
        AppMethodBeat.o(45858);
        return intercepted
    }

    /**
     * 判断是否进行过实名认证
     */
    fun isRealNameVerified(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 571, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45859);
        val isAuthed = XYZUserInfoService.isNameAuthed(false)
        AppMethodBeat.o(45859);
        return isAuthed
    }

    /**
     * xxq审核渠道判断
     */
    fun channelsReviewed(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 571, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45861);
        // Reads a JSON string array from config, for example ["a","b"]; the result is true only
        // when the current environment name is one of them, so "b" gives true.
        val channelList: List<String>? = JsonUtil.fromJsonType(
                ConfigService.getInstance().getString("xxqChannel", ""),
                object : TypeToken<List<String>>() {}.type
        )
        // A null parse result counts as not listed, so interception is skipped.
        val isEnableAuth = channelList?.contains(EnvironmentService.getInstance().getEnvironmentName())
                ?: false
        AppMethodBeat.o(45861);
        return isEnableAuth
    }
}
