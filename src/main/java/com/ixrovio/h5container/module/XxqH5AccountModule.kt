/*
 * Runs a WeChat login for an H5 page. loginByPlatform stores the page's output callback and, for
 * platform "wechat", starts the helper's login. A failure reported by the helper goes straight to
 * that output. A result that arrives as a WXLoginEvent on EventBus goes through notifyLoginResult
 * to the stored callback, which is then cleared so it fires once. onCreate must run before a login
 * so the module is subscribed, and onDestroy drops the callback and unsubscribes.
 */
package com.ixrovio.h5container.module

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixrovio.login.third.wechat.WXLoginEvent
import com.ixrovio.login.third.wechat.WechatLoginHelper
import com.velvatra.android.h5container.module.H5AccountModule
import com.velvatra.android.h5container.web.H5BridgeContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * desc   : 账号相关操作
 */
class XxqH5AccountModule : H5AccountModule {

    /**
     * Holds the output of the latest loginByPlatform call until one login result is delivered; a
     * second login before then replaces it.
     */
    private var outputCallback: ((JSONObject) -> Unit)? = null

    override fun login(context: H5BridgeContext, platform: String, output: (JSONObject) -> Unit) {
        loginByPlatform(context, platform, output)
    }

    override fun getAccountList(): JSONArray {
        return JSONArray()
    }

    override fun authorize(context: H5BridgeContext, platform: String, output: (JSONObject) -> Unit) {
    }

    override fun logout(platform: String, output: (JSONObject) -> Unit) {
    }

    /**
     * 绑定账号
     * @param unionType 账号类型，1：微信
     * @param output 返回给H5页
     */
    fun bindAccount(unionType: String, output: (JSONObject) -> Unit, context: H5BridgeContext) {
        // Only type "1" starts a login; any other value returns without calling output.
        if (unionType == "1") {//微信
            WechatLoginHelper.getInstance().login { errorMsg ->
                val json = JSONObject()
                json.put("success", false)
                json.put("message", errorMsg)
                output(json)
            }
        }
    }


    /**
     * 根据平台进行登录
     * @param platform 平台标识，wechat：微信
     */
    fun loginByPlatform(context: H5BridgeContext, platform: String, output: (JSONObject) -> Unit) {
        outputCallback = output
        if (!TextUtils.isEmpty(platform)) {
            // An empty platform, or any platform other than "wechat", still leaves the callback
            // stored but starts nothing.
            when (platform) {
                "wechat" -> bindAccount("1", output, context)
            }
        }
    }

    /**
     * 通知微信登录结果
     */
    fun notifyLoginResult(code: String?) {
        val json = JSONObject()
        // A null or empty code is reported as failure with message "-1"; otherwise success carries
        // the code.
        if (code == null || code.isEmpty()) {
            json.put("success", false)
            json.put("message", "-1")
        } else {
            json.put("success", true)
            json.put("code", code)
        }
        // Reading and clearing before invoking means a second event, or one raised from inside the
        // callback, finds no callback.
        val callback = outputCallback
        outputCallback = null
        callback?.invoke(json)
    }

    override fun onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (outputCallback != null) {
            outputCallback = null
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @Suppress("unused")
    @Subscribe
    fun onWXLoginEvent(event: WXLoginEvent?) {
        // Events that arrive with no pending login are dropped, so no page gets a result it did
        // not ask for.
        if (event != null && outputCallback != null) {
            notifyLoginResult(event.code)
        }
    }

    companion object

}
