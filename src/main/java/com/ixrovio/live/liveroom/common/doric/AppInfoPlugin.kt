/*
 * Exposes app, device, storage, orientation, keyboard and account data to Doric JavaScript as the
 * "AppInfo" plugin. Direct calls answer through the DoricPromise passed in. Orientation and
 * keyboard listeners are kept as promises keyed by the script's funcId, and EventBus events
 * resolve each of them. The account getters reject logged-out users with false, then either serve
 * a held object or fetch over the network. Construction registers with EventBus and
 * AccountService, and onTearDown undoes both, so events stop once the plugin is torn down.
 */
package com.ixrovio.live.liveroom.common.doric

import android.content.pm.ActivityInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BalanceInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.doric.bridge.IKeyboardBridge
import com.ixrovio.live.liveroom.common.doric.event.OrientationEvent
import com.ixrovio.live.liveroom.common.monitor.MonitorUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.Config
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.android.keyboard.util.KeyboardUtil as KeyboardUtils
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.NetworkUtils
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

/**
 * One instance serves one DoricContext. It also acts as an AccountListener, so login and logout
 * change what the account getters return.
 */
@DoricPlugin(name = "AppInfo")
class AppInfoPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext), AccountListener {

    /**
     * Maps a script funcId to a promise built from that id. Registration, removal and event
     * delivery can each touch the map, so it is a ConcurrentHashMap.
     */
    private val orientationHashMap: ConcurrentHashMap<String, DoricPromise> = ConcurrentHashMap()
    /**
     * Has the same funcId-to-promise layout as orientationHashMap, but onKeyBoardChangeEvent
     * resolves these entries with keyboard visibility.
     */
    private val keyBoardHashMap: ConcurrentHashMap<String, DoricPromise> = ConcurrentHashMap()

    private var balanceInfo: BalanceInfo? = null
    private var identityAuthInfo: IdentityAuthInfo? = null
    /**
     * getUserInfoByNetwork sets this on success and onLogout clears it. getAccountInfo returns it
     * when the caller does not ask for a refresh.
     */
    private var userInfo: UserInfo? = null

    /**
     * Undoes the registrations made in init. Without this, EventBus and AccountService would keep
     * calling this plugin after its context has gone.
     */
    override fun onTearDown() {
        AppMethodBeat.i(54329)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        AccountService.getInstance().removeListener(this)
        super.onTearDown()
        AppMethodBeat.o(54329)

    }

    /**
     * app的基本信息
     */
    @DoricMethod(name = "getInfo")
    fun getAppInfo(promise: DoricPromise) {
        AppMethodBeat.i(54332)
        // Resolves these six fields as one object. The network value comes from NetworkUtils for
        // the environment context.
        val data = JSONObject().apply {
            put("appName", MonitorUtils.getAppName(EnvironmentService.getInstance().context))
            put("bundleId", AppUtil.getPackageName())
            put("version", AppUtil.getVersionName())
            put("buildVersion", AppUtil.getVersionCode())
            put("udid", Config.getDeviceId())
            put("network", NetworkUtils.getNetworkType(EnvironmentService.getInstance().context))
        }
        promise.resolve(JavaValue(data))
        AppMethodBeat.o(54332)

    }

    /**
     * 远程配置
     */
    @DoricMethod(name = "getConfig")
    fun getConfig(promise: DoricPromise) {
        AppMethodBeat.i(54333)
        // The config JSON is rebuilt from its string form into a fresh org.json JSONObject before
        // it is wrapped for the script.
        promise.resolve(
            JavaValue(JSONObject(ConfigService.getInstance().getJson().toString()))
        )
        AppMethodBeat.o(54333)

    }

    /**
     * 获取缓存数据
     */
    @DoricMethod(name = "getItem")
    fun getItem(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54336)
        val key = argument.getProperty("key").toString()
        // Entries live in LivePreference under "doric_" plus the key, as the JSON envelope that
        // setItem writes, for example {"type":"Boolean","value":true}.
        val value = JSONObject(LivePreference.getInstance().getString("doric_" + key, ""))
        // Dispatches on the stored class name. A Double is re-parsed from the value's string form,
        // and any other type name resolves to an empty string.
        when (value.get("type")) {
            "String" -> promise.resolve(JavaValue(value.get("value") as String))
            "Double" -> promise.resolve(JavaValue(ConvertUtils.parseDouble(value.get("value").toString())))
            "Boolean" -> promise.resolve(JavaValue(value.get("value") as Boolean))
            else -> promise.resolve(JavaValue(""))
        }
        AppMethodBeat.o(54336)

    }

    /**
     * 保存缓存数据
     */
    @DoricMethod(name = "setItem")
    fun setItem(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54339)
        val key = argument.getProperty("key").toString()
        val value = argument.getProperty("value").value()
        // Records the runtime class's simple name next to the value, so getItem can restore the
        // type. A value whose class is Double is stored with type "Double".
        val json = JSONObject().put("type", value.javaClass.simpleName).put("value", value)
        LivePreference.getInstance().putString("doric_" + key, json.toString())
        promise.resolve(JavaValue(true))
        AppMethodBeat.o(54339)

    }

    /**
     * 获取当前是否横屏
     */
    @DoricMethod(name = "getOrientationIsLandscape")
    fun getOrientationIsLandscape(promise: DoricPromise) {
        AppMethodBeat.i(54340)
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts. Other landscape variants, or
        // having no current activity, resolve false.
        if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            promise.resolve(JavaValue(true))
        } else {
            promise.resolve(JavaValue(false))
        }
        AppMethodBeat.o(54340)

    }

    /**
     * 设置横竖屏的制度
     */
    @DoricMethod(name = "setOrientation")
    fun setOrientation(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54343)
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        val switchToLandscape = argument.getProperty("switchToLandscape").asBoolean().value()
        // With no current activity nothing changes, yet the promise still resolves true.
        if (activity != null) {
            activity.requestedOrientation =
                if (switchToLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        promise.resolve(JavaValue(true))
        AppMethodBeat.o(54343)

    }

    /**
     * 添加横竖屏监听
     */
    @DoricMethod(name = "addOrientationListener")
    fun addOrientationListener(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54350)
        val key = argument.getProperty("funcId").asString().value()
        // The stored promise is built from the script's funcId rather than from the incoming
        // promise. The incoming promise only confirms the registration.
        val callback = DoricPromise(getDoricContext(), key)
        // Registering the same funcId again replaces the earlier promise, so one id maps to one
        // callback.
        orientationHashMap[key] = callback
        promise.resolve()
        AppMethodBeat.o(54350)

    }

    /**
     * 移除横竖屏监听
     */
    @DoricMethod(name = "removeOrientationListener")
    fun removeOrientationListener(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54355)
        val key = argument.getProperty("funcId").asString().value()
        // Removing an unknown funcId is a no-op, and the call still resolves.
        orientationHashMap.remove(key)
        promise.resolve()
        AppMethodBeat.o(54355)

    }

    /**
     * 横竖屏变化监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrientationChangeEvent(event: OrientationEvent) {
        // Delivered on the main thread. Every registered orientation promise gets {"landscape":
        // !isVertical}, so a vertical event sends landscape false.
        AppMethodBeat.i(54347)
        val values = orientationHashMap.values
        values.forEach { value: DoricPromise ->
            value.resolve(JavaValue(JSONBuilder().put("landscape", !event.isVertical).toJSONObject()))
        }
        AppMethodBeat.o(54347)

    }

    /**
     * 获取键盘是否弹起
     */
    @DoricMethod(name = "getKeyboardIsActive")
    fun getKeyboardIsActive(promise: DoricPromise) {
        AppMethodBeat.i(54363)
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        // Only activities that implement IKeyboardBridge can report keyboard state. Any other
        // activity, or none, reports false.
        if (activity is IKeyboardBridge) {
            promise.resolve(JavaValue(activity.isKeyboardVisible()))
        } else {
            promise.resolve(JavaValue(false))
        }
        AppMethodBeat.o(54363)

    }

    /**
     * 关闭键盘
     */
    @DoricMethod(name = "dismissKeyboard")
    fun dismissKeyboard(promise: DoricPromise) {
        AppMethodBeat.i(54366)
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        // Hiding is attempted only when a current activity exists, and the promise resolves in
        // both cases.
        if (activity != null) {
            KeyboardUtils.hideSoftInput(activity)
        }
        promise.resolve()
        AppMethodBeat.o(54366)

    }

    /**
     * 添加键盘监听
     */
    @DoricMethod(name = "addKeyboardActiveListener")
    fun addKeyboardActiveListener(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54370)
        // Follows the same funcId scheme as addOrientationListener, with its own map, so one id
        // can be registered for both events.
        val key = argument.getProperty("funcId").asString().value()
        val callback = DoricPromise(getDoricContext(), key)
        keyBoardHashMap[key] = callback
        promise.resolve()
        AppMethodBeat.o(54370);
    }

    /**
     * 移除键盘监听
     */
    @DoricMethod(name = "removeKeyboardActiveListener")
    fun removeKeyboardActiveListener(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54372)
        val key = argument.getProperty("funcId").asString().value()
        keyBoardHashMap.remove(key)
        promise.resolve()
        AppMethodBeat.o(54372)

    }

    /**
     * 键盘监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyBoardChangeEvent(event: LiveEvent.KeyboardEvent) {
        // Fans out one event to every keyboard listener as {"isActive": visible}.
        AppMethodBeat.i(54360)
        val values = keyBoardHashMap.values
        values.forEach { value: DoricPromise ->
            value.resolve(JavaValue(JSONBuilder().put("isActive", event.visible).toJSONObject()))
        }
        AppMethodBeat.o(54360)

    }

    /**
     * 获取用户信息
     */
    @DoricMethod(name = "getAccountInfo")
    fun getAccountInfo(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54375)
        // Logged-out callers get false instead of user data. The same rule appears in
        // getRealNameInfo and getBalanceInfo.
        if (!AccountService.getInstance().isLogin()) {
            promise.resolve(JavaValue(false))
            AppMethodBeat.o(54375)
            return
        }
        if (argument.getProperty("refresh").asBoolean().value()) {
            getUserInfoByNetwork(promise)
        } else {
            // A held userInfo answers at once. Otherwise the network request answers the promise.
            if (userInfo != null) {
                promise.resolve(JavaValue(JSONObject(JsonUtil.toJsonString(userInfo))))
            } else {
                getUserInfoByNetwork(promise)
            }
            // Runs after either branch without a promise, so it only refreshes userInfo. When
            // userInfo was null, two requests are issued in total.
            getUserInfoByNetwork(null)
        }
        AppMethodBeat.o(54375)

    }

    /**
     * 获取实名信息
     */
    @DoricMethod(name = "getRealNameInfo")
    fun getRealNameInfo(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54376)
        if (!AccountService.getInstance().isLogin()) {
            promise.resolve(JavaValue(false))
            AppMethodBeat.o(54376)
            return
        }
        // refresh true always goes to the network. Otherwise identityAuthInfo answers if it is
        // non-null.
        if (argument.getProperty("refresh").asBoolean().value()) {
            getRealNameByNetwork(promise)
        } else {
            if (identityAuthInfo != null) {
                promise.resolve(JavaValue(JSONObject(JsonUtil.toJsonString(identityAuthInfo))))
            } else {
                getRealNameByNetwork(promise)
            }
        }
        AppMethodBeat.o(54376)

    }

    /**
     * 获取余额信息
     */
    @DoricMethod(name = "getBalanceInfo")
    fun getBalanceInfo(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(54379)
        if (!AccountService.getInstance().isLogin()) {
            promise.resolve(JavaValue(false))
            AppMethodBeat.o(54379)
            return
        }
        // Follows the same refresh-or-held choice as getRealNameInfo, using balanceInfo.
        if (argument.getProperty("refresh").asBoolean().value()) {
            getBalanceByNetwork(promise)
        } else {
            if (balanceInfo != null) {
                promise.resolve(JavaValue(JSONObject(JsonUtil.toJsonString(balanceInfo))))
            } else {
                getBalanceByNetwork(promise)
            }
        }
        AppMethodBeat.o(54379)

    }

    /**
     * 状态栏高度
     */
    @DoricMethod(name = "getStatusBarHeight")
    fun getStatusBarHeight(promise: DoricPromise) {
        AppMethodBeat.i(54381)
        val height: Int = QMUIDisplayHelper.getStatusBarHeight(doricContext.context)
        // The Int height is turned into a Double through its string form, so 72 becomes 72.0.
        promise.resolve(JavaValue(ConvertUtils.parseDouble(height.toString())))
        AppMethodBeat.o(54381)

    }

    /**
     * A null promise makes the request fire-and-forget, as onLogin does. The result is serialized
     * with JsonUtil for the script.
     */
    private fun getRealNameByNetwork(promise: DoricPromise?) {
        AppMethodBeat.i(54384)
        LiveApi.getIdentityAuth().subscribe(object : XxqResultSubscriber<IdentityAuthInfo?>() {
            override fun onSuccesses(t: IdentityAuthInfo?) {
                AppMethodBeat.i(54302)
                promise?.resolve(JavaValue(JSONObject(JsonUtil.toJsonString(t))))
                AppMethodBeat.o(54302)

            }

            // Failures resolve false instead of rejecting, so scripts must check for false.
            // super.reportError runs first.
            override fun reportError(reason: String) {
                AppMethodBeat.i(54308)
                super.reportError(reason)
                promise?.resolve(JavaValue(false))
                AppMethodBeat.o(54308)
            }
        })
        AppMethodBeat.o(54384)

    }

    /**
     * Success resolves the serialized result and failure resolves false, the same contract as
     * getRealNameByNetwork.
     */
    private fun getBalanceByNetwork(promise: DoricPromise?) {
        AppMethodBeat.i(54387)
        LiveApi.getBalance().subscribe(object : XxqResultSubscriber<BalanceInfo?>() {
            override fun onSuccesses(t: BalanceInfo?) {
                AppMethodBeat.i(54291)
                promise?.resolve(JavaValue(JSONObject(JsonUtil.toJsonString(t))))
                AppMethodBeat.o(54291)

            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(54297)
                super.reportError(reason)
                promise?.resolve(JavaValue(false))
                AppMethodBeat.o(54297)
            }
        })
        AppMethodBeat.o(54387)

    }

    private fun getUserInfoByNetwork(promise: DoricPromise?) {
        AppMethodBeat.i(54389)
        LiveApi.getUserInfo().subscribe(object : XxqResultSubscriber<UserInfo?>() {
            override fun onSuccesses(t: UserInfo?) {
                AppMethodBeat.i(54315)
                // The field is set before resolving, so the next non-refresh getAccountInfo can
                // answer without a request.
                userInfo = t
                promise?.resolve(JavaValue(JSONObject(JsonUtil.toJsonString(t))))
                AppMethodBeat.o(54315)

            }

            // A failure leaves userInfo unchanged and resolves false when a promise was given.
            override fun reportError(reason: String) {
                AppMethodBeat.i(54323)
                super.reportError(reason)
                promise?.resolve(JavaValue(false))
                AppMethodBeat.o(54323)
            }
        })
        AppMethodBeat.o(54389)

    }

    /**
     * Account updates trigger nothing here.
     */
    override fun onUpdated(sender: IAccountService?) {

    }

    /**
     * Fires all three requests with no promise right after login. Of these, only
     * getUserInfoByNetwork keeps its result, in userInfo.
     */
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        AppMethodBeat.i(54393)
        getUserInfoByNetwork(null)
        getRealNameByNetwork(null)
        getBalanceByNetwork(null)
        AppMethodBeat.o(54393)

    }

    /**
     * Clears all three fields, so data from the previous account is not served.
     */
    override fun onLogout(sender: IAccountService?) {
        balanceInfo = null
        identityAuthInfo = null
        userInfo = null
    }

    init {
        AppMethodBeat.i(54397)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(54397)

    }
}
