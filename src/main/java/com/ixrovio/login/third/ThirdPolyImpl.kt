/*
 * Coordinates third-party sign-in through WeChat, QQ and a Huawei account, turning each provider's
 * outcome into a (success, token) callback that carries an empty string on failure. WeChat results
 * arrive through the static onWxCodeResult and reach a listener held in the companion, so they
 * need no instance. QQ and Huawei results flow through an instance, from QQUiListener or
 * onActivityResult, into per-instance listeners. A listener must be registered before its login
 * starts, which autoLogin does in that order. Apart from the init block, each body first passes
 * its arguments to PatchDispatcher.dispatch and skips its own work when the result reports
 * isSupported.
 */
package com.ixrovio.login.third

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.tauth.Tencent
import com.ixrovio.login.third.hw.HwLoginUtils
import com.ixrovio.login.third.qq.OnQQLoginCompleteListener
import com.ixrovio.login.third.qq.OnQQLoginFailedListener
import com.ixrovio.login.third.qq.QQLoginHelper
import com.ixrovio.login.third.qq.QQUiListener
import com.ixrovio.login.third.wechat.WechatLoginHelper
import com.ixrovio.login.utils.LoginUtil
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxDeviceUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

/**
 * Implements the QQ outcome interfaces itself, so the lazily built QQUiListener reports completion
 * and failure back into this same object.
 */
class ThirdPolyImpl : OnQQLoginCompleteListener, OnQQLoginFailedListener {

    /**
     * Set by setOnQQLoginListener and read by the three QQ outcome methods; only cancelLogin
     * clears it, so one registration serves every later QQ attempt.
     */
    private var qqLoginListener: ((Boolean, String) -> Unit)? = null
    /**
     * Set by setOnHwLoginListener and invoked from the handleAuthResult callbacks in
     * onActivityResult; nothing in this class clears it.
     */
    private var hwLoginListener: ((Boolean, String) -> Unit)? = null

    /**
     * Built on first use, from either qqLogin or onActivityResult, so starting the QQ login and
     * delivering its result share one listener that points back at this instance.
     */
    private val mQQUiListener: QQUiListener by lazy {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11289, 0)
        if (result.isSupported) {
            return@lazy result.result as QQUiListener
        }
        AppMethodBeat.i(16732)
        val listener = QQUiListener(this, this)
        AppMethodBeat.o(16732)
        listener
    }

    companion object {

        /**
         * Kept in the companion because onWxCodeResult is static and has no instance to read from;
         * autoLogin's WeChat branch sets it, and its wrapper clears it after the first result.
         */
        private var wxLoginListener: ((Boolean, String) -> Unit)? = null

        fun isWxLoginAvailable(): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11288, 1)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(16715)
            // Availability depends only on the helper reporting WeChat as installed.
            val value = WechatLoginHelper.getInstance().isWxInstalled
            AppMethodBeat.o(16715)
            return value
        }

        fun isQqLoginAvailable(context: Context): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 11288, 2)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(16718)
            // Asks the QQ helper whether QQ is installed, using the given context.
            val available = QQLoginHelper.instance.isQQInstalled(context)
            AppMethodBeat.o(16718)
            return available
        }

        /**
         * 华为登录是否可用：配置开关打开且设备满足条件
         */
        fun isHwLoginSupported(): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11288, 0)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(16712)
            // The config switch defaults to false when absent. Example: switch on and a Huawei
            // device needing no version check gives true; the same device needing a check returns
            // whatever isHwVersionSupported says; switch off gives false without consulting the
            // device. Each return closes the AppMethodBeat bracket through also.
            if (ConfigService.getInstance().getBoolean("hw_login_switch", false) && LuxDeviceUtil.isHuaweiDevice()) {
                return if (LuxDeviceUtil.needCheckHwVersion()) {
                    LuxDeviceUtil.isHwVersionSupported().also { AppMethodBeat.o(16712) }
                } else {
                    true.also { AppMethodBeat.o(16712) }
                }
            }
            return false.also { AppMethodBeat.o(16712) }
        }

        /**
         * 微信登录返回Code处理
         */
        fun onWxCodeResult(code: String?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 11288, 3).isSupported) {
                return
            }
            AppMethodBeat.i(16720)
            LogUtil.log("ThirdPolyImpl wx login response $code")
            val listener = wxLoginListener
            // A null or empty code counts as failure and passes an empty string; otherwise the
            // code itself is the token. With no listener registered the result is dropped.
            if (code.isNullOrEmpty()) {
                listener?.invoke(false, "")
            } else {
                listener?.invoke(true, code)
            }
            AppMethodBeat.o(16720)
        }

        /**
         * 三方账号自动登录
         */
        fun autoLogin(activity: Activity?, unionType: String?, polyImpl: ThirdPolyImpl, listener: (Boolean, String) -> Unit) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, unionType, polyImpl, listener), this, false, 11288, 4).isSupported) {
                return
            }
            AppMethodBeat.i(16723)
            LoginUtil.logMessage("绑定手机号，三方登录重试")
            // unionType selects the provider: "1" WeChat, "2" QQ, "5" Huawei. Any other value,
            // including null, fails at once with an empty token.
            when (unionType) {
                "1" -> {
                    // The wrapper clears the static listener after forwarding, so a later code
                    // arriving without a new registration is ignored.
                    wxLoginListener = callback@{ success, wxToken ->
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, wxToken), this, false, 11285, 0).isSupported) {
                            return@callback
                        }
                        AppMethodBeat.i(16692)
                        listener(success, wxToken)
                        wxLoginListener = null
                        AppMethodBeat.o(16692)
                    }
                    // The listener is installed before the login starts, so a result delivered
                    // through onWxCodeResult finds it in place.
                    polyImpl.wxLogin()
                }
                "2" -> {
                    // Unlike the WeChat branch, the QQ and Huawei wrappers stay registered on
                    // polyImpl after they fire.
                    polyImpl.setOnQQLoginListener(callback@{ success, qqToken ->
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, qqToken), this, false, 11287, 0).isSupported) {
                            return@callback
                        }
                        AppMethodBeat.i(16708)
                        listener(success, qqToken)
                        AppMethodBeat.o(16708)
                    })
                    // With a null activity qqLogin does nothing, so this attempt produces no
                    // result for listener; hwLogin behaves the same way.
                    polyImpl.qqLogin(activity)
                }
                "5" -> {
                    polyImpl.setOnHwLoginListener(callback@{ success, hwToken ->
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, hwToken), this, false, 11286, 0).isSupported) {
                            return@callback
                        }
                        AppMethodBeat.i(16701)
                        listener(success, hwToken)
                        AppMethodBeat.o(16701)
                    })
                    polyImpl.hwLogin(activity)
                }
                else -> listener(false, "")
            }
            AppMethodBeat.o(16723)
        }
    }

    init {
        AppMethodBeat.i(17235)
        AppMethodBeat.o(17235)
    }

    fun wxLogin() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11293, 2).isSupported) {
            return
        }
        AppMethodBeat.i(16763)
        LogUtil.log("ThirdPolyImpl, wx login start")
        // The callback here receives only an error message, which is shown as a toast and not
        // passed to any listener.
        WechatLoginHelper.getInstance()
            .login { errorMsg ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(errorMsg), this, false, 11292, 0).isSupported) {
                    return@login
                }
                AppMethodBeat.i(16757)
                LuxToast.showIconToast(errorMsg)
                AppMethodBeat.o(16757)
            }
        AppMethodBeat.o(16763)
    }

    fun qqLogin(activity: Activity?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 11293, 3).isSupported) {
            return
        }
        AppMethodBeat.i(16764)
        // A null activity skips the login silently.
        activity?.run {
            LogUtil.log("ThirdPolyImpl, qq login start")
            QQLoginHelper.instance.login(this, mQQUiListener)
        }
        AppMethodBeat.o(16764)
    }

    fun hwLogin(activity: Activity?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 11293, 0).isSupported) {
            return
        }
        AppMethodBeat.i(16761)
        activity?.run {
            // The Huawei result is handled in onActivityResult, where handleAuthResult passes it
            // to hwLoginListener.
            HwLoginUtils.startLogin(this)
        }
        AppMethodBeat.o(16761)
    }

    fun setOnHwLoginListener(listener: (Boolean, String) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 11293, 1).isSupported) {
            return
        }
        AppMethodBeat.i(16762)
        hwLoginListener = listener
        AppMethodBeat.o(16762)
    }

    fun setOnQQLoginListener(listener: (Boolean, String) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 11293, 4).isSupported) {
            return
        }
        AppMethodBeat.i(16766)
        qqLoginListener = listener
        AppMethodBeat.o(16766)
    }

    override fun onQQLoginComplete(values: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(values), this, false, 11293, 8).isSupported) {
            return
        }
        AppMethodBeat.i(16771)
        // All three keys must be present and, below, non-empty; only the access token is
        // forwarded, while openid and expires_in are just checked. Example: {openid:"a",
        // access_token:"", expires_in:"x"} passes this test, fails the next one, shows a toast and
        // reports (false, "").
        if (values.length() > 0 && values.has("openid") && values.has("access_token") && values.has("expires_in")) {
            val openid = JsonUtil.getUnescapedStringOrg(values, "openid")
            val accessToken = JsonUtil.getUnescapedStringOrg(values, "access_token")
            val expires = JsonUtil.getUnescapedStringOrg(values, "expires_in")
            if (openid.isNotEmpty() && accessToken.isNotEmpty() && expires.isNotEmpty()) {
                qqLoginListener?.invoke(true, accessToken)
            } else {
                ToastUtil.showToast("授权失败,请重试")
                qqLoginListener?.invoke(false, "")
            }
        } else {
            ToastUtil.showToast("授权失败,请重试")
            qqLoginListener?.invoke(false, "")
        }
        AppMethodBeat.o(16771)
    }

    override fun onQQLoginFailed(errorMsg: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(errorMsg), this, false, 11293, 9).isSupported) {
            return
        }
        AppMethodBeat.i(17228)
        ToastUtil.showToast(errorMsg)
        qqLoginListener?.invoke(false, "")
        AppMethodBeat.o(17228)
    }

    override fun onQQLoginCancel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11293, 10).isSupported) {
            return
        }
        AppMethodBeat.i(17232)
        // Cancellation reports failure like an error but shows no toast.
        qqLoginListener?.invoke(false, "")
        AppMethodBeat.o(17232)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 11293, 5).isSupported) {
            return
        }
        AppMethodBeat.i(16767)
        // handleAuthResult receives every result, whatever the request code; which codes it acts
        // on is decided inside HwLoginUtils.
        HwLoginUtils.handleAuthResult(
            requestCode,
            resultCode,
            data,
            onSuccess@{ hwToken ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(hwToken), this, false, 11290, 0).isSupported) {
                    return@onSuccess
                }
                AppMethodBeat.i(16741)
                hwLoginListener?.invoke(true, hwToken)
                AppMethodBeat.o(16741)
            },
            onFailure@{ code, msg ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 11291, 0).isSupported) {
                    return@onFailure
                }
                AppMethodBeat.i(16749)
                ToastUtil.showToast(msg)
                hwLoginListener?.invoke(false, "")
                AppMethodBeat.o(16749)
            }
        )
        // QQ 登录回调的请求码
        if (requestCode == 11101) {
            // Reuses the same lazy listener that qqLogin started with, so the QQ outcome is routed
            // back into this instance.
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener)
        }
        AppMethodBeat.o(16767)
    }

    fun cancelLogin() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11293, 6).isSupported) {
            return
        }
        AppMethodBeat.i(16768)
        // Releases both helpers and drops the QQ listener; the Huawei listener and the static
        // WeChat listener are left as they are.
        WechatLoginHelper.getInstance().release()
        qqLoginListener = null
        QQLoginHelper.instance.release()
        AppMethodBeat.o(16768)
    }
}
