/*
 * Drives a SIM-based one-key login on top of OneLoginManager: it initializes the manager once,
 * runs a pre-login that caches an operator code and token, then performs the login and records
 * analytics. Control runs from preLogin through checkInit into preLoginWithRetry, whose final
 * outcome is passed to the registered listeners. loginAuth goes through checkPreLogin, so it tries
 * one fresh pre-login when the cached one is not usable. All paths share the singleton's mutable
 * flags and the cached operatorCode and preLoginToken, and the operator code decides what the
 * three operator lookups return.
 */
package com.ixrovio.login.tools

import com.ixrovio.lego.util.delayOnUiThread
import com.ixrovio.lego.util.runOnUiThread
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.utils.SorakaLogin
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object OneKeyLoginHelper {

    /**
     * Set only when OneLoginManager reports initState 1; after that checkInit skips init and calls
     * its callback at once.
     */
    private var initDone = false

    /**
     * Stops preLogin from starting a second retry chain while one is still running; the chain's
     * final result callback clears it.
     */
    private var preLoginRunning = false

    /**
     * isOneKeySupported also checks OneLoginManager.isPreLoginValid(), so an old success flag
     * alone does not count.
     */
    private var preLoginSuccess = false

    /**
     * Every attempt in preLoginWithRetry overwrites this, failed attempts included.
     */
    var preLoginToken: String? = null

    private var operatorCode: String? = null

    /**
     * Re-read from config only while false, so once it turns true it stays true for the life of
     * the process.
     */
    private var simLoginSwitchOn = false

    /**
     * Keyed by tag, so each tag holds at most one listener; registerListener never stores a null
     * value.
     */
    private val listeners: ConcurrentHashMap<String, IsPreLoginStateListener?> = ConcurrentHashMap<String, IsPreLoginStateListener?>()

    /**
     * Reset once per preLogin chain, so the tracked speedTime covers all retries and not just the
     * last attempt.
     */
    private var preLoginStartTime: Long = System.currentTimeMillis()

    /**
     * A null listener unregisters the tag.
     */
    fun registerListener(tag: String, listener: IsPreLoginStateListener?) {
        if (listener == null) {
            listeners.remove(tag)
        } else {
            // 如果list 已经包含tag,覆盖
            listeners[tag] = listener
        }
    }

    /**
     * On initState 1 this marks init done, tracks it and runs successCallback; on initState 2 it
     * reports and tracks the failure and tells listeners false without calling successCallback;
     * any other state does nothing.
     */
    fun checkInit(isNewLaunch: Boolean, successCallback: () -> Unit) {
        if (initDone) {
            successCallback()
            return
        }
        LoginUtil.logMessage("一键登录 helper.checkInit")
        val initStartTime = System.currentTimeMillis()
        OneLoginManager.init(EnvironmentService.getInstance().context) { initState, gyUid, code, msg ->
            LoginUtil.logMessage("一键登录 helper.prelogin, initState:$initState, msg:$msg")
            // Milliseconds from the init request to this callback, tracked as a string.
            val speedTime = (System.currentTimeMillis() - initStartTime).toString()
            if (initState == 1) {
                initDone = true
                trackOneKeyLoginResult(true, speedTime, isNewLaunch, gyUid, null, null)
                successCallback()
            } else if (initState == 2) {
                SorakaLogin.reportInitFailure("$code:$msg")
                trackOneKeyLoginResult(false, speedTime, isNewLaunch, "", code, msg)
                notifyListeners(false, isNewLaunch)
            }
        }
    }

    /**
     * If the cached pre-login is usable, successCallback runs at once on the caller's thread; on
     * the fallback path both callbacks are posted to the UI thread.
     */
    fun checkPreLogin(successCallback: () -> Unit, failCallback: (code: String?, content: String?) -> Unit) {
        if (isOneKeySupported()) {
            LoginUtil.logMessage("一键登录 checkPreLogin success")
            successCallback()
            return
        }
        LoginUtil.logMessage("一键登录 checkPreLogin failed, auto preLogin once")
        // This is a single attempt with no retry. State is written only on success. On failure
        // failCallback gets the pre-login's code and message instead of successCallback.
        OneLoginManager.preLogin(10000) { success, result ->
            if (success) {
                runOnUiThread {
                    preLoginSuccess = success
                    operatorCode = result.operator
                    preLoginToken = result.securityNum
                    successCallback()
                }
            } else {
                runOnUiThread { failCallback(result.code, result.content) }
            }
        }
    }

    /**
     * retryTime counts extra attempts after the first: retryTime 2 allows up to three pre-login
     * calls, spaced 1000 ms apart after failures.
     */
    fun preLogin(retryTime: Int, isNewLaunch: Boolean) {
        checkInit(isNewLaunch) {
            if (isOneKeySupported()) {
                LoginUtil.logMessage("一键登录 helper.preLogin PreLoginResultValid return")
                return@checkInit
            }
            LoginUtil.logMessage("一键登录 helper.preLogin isPreLoginIng " + preLoginRunning)
            if (preLoginRunning) {
                return@checkInit
            }
            preLoginRunning = true
            preLoginStartTime = System.currentTimeMillis()
            preLoginWithRetry(10000, retryTime, isNewLaunch) { success ->
                preLoginRunning = false
                // Listeners only hear the chain's final result, never the individual failed
                // attempts.
                notifyListeners(success, isNewLaunch)
            }
        }
    }

    /**
     * Each listener gets its own tag back, so one listener registered under several tags can tell
     * the calls apart.
     */
    private fun notifyListeners(success: Boolean, isNewLaunch: Boolean) {
        LoginUtil.logMessage("一键登录 回调 end ${success}, ${listeners.keys.size}, isNewLaunch: $isNewLaunch")
        // 去注册了的地方来回调结果
        for ((key, value) in listeners) {
            value?.onPreLoginStateChanged(key, success)
        }
    }

    /**
     * Each known source maps to its own tracker element and page pair; any other source sends
     * nothing.
     */
    private fun trackFrom(from: String, map: HashMap<String, String>) {
        when (from) {
            FROM_LOGIN_HOME -> YppTracker.trackClickWithParams("ElementId-6E7CD955", "PageId-764F5HF4", map)
            FROM_SIM_LOGIN -> YppTracker.trackClickWithParams("ElementId-9CAF25G5", "PageId-HF27D5FB", map)
            FROM_BIND_MOBILE -> YppTracker.trackClickWithParams("ElementId-277EEEE6", "PageId-AEDE5A95", map)
            else -> {
            }
        }
    }

    /**
     * True only when pre-login succeeded, the manager still judges it valid, and "simLoginSwitch"
     * (default true) is on.
     */
    fun isOneKeySupported(): Boolean {
        val isSupport = preLoginSuccess && OneLoginManager.isPreLoginValid()
        if(!simLoginSwitchOn){
            simLoginSwitchOn = ConfigService.getInstance().getBoolean("simLoginSwitch", true)
        }
        LoginUtil.logMessage("一键登录 isSupportSim: $isSupport, simLoginSwitch: $simLoginSwitchOn")
        return isSupport && simLoginSwitchOn
    }

    fun getTrackParams(): Pair<String, String> {
        return Pair("is_one_key", if (isOneKeySupported()) "1" else "0")
    }

    /**
     * If pre-login fails, callback gets false with the pre-login's code and message and a null
     * token, and no login tracking happens.
     */
    fun loginAuth(from: String, callback: (success: Boolean, gyCode: String?, gyToken: String?, content: String?) -> Unit) {
        checkPreLogin({
            OneLoginManager.login { success: Boolean, gyCode: String?, gyToken: String?, content: String? ->
                callback(success, gyCode, gyToken, content)
                // The failure report and tracking run after the caller's callback has already
                // returned.
                if (!success) {
                    SorakaLogin.reportLoginFailure("$gyCode:$content")
                } else {
                    LoginTrackerUtil.setSimSuccess(true)
                }
                val getTokenResult = if (success) "success" else "fail"
                val map: HashMap<String, String> = HashMap<String, String>()
                map["getTokenResult"] = getTokenResult
                map["resultReason"] = content ?: ""
                map["resultCode"] = gyCode ?: "-1"
                trackFrom(from, map)
            }
        }) { code, content -> callback(false, code, null, content) }
    }

    /**
     * Recursive: a failure with retryTime > 0 waits 1000 ms on the UI thread and calls itself with
     * retryTime - 1; tracking happens only on final success or once retries run out.
     */
    private fun preLoginWithRetry(preLoginTimeOut: Int, retryTime: Int, isNewLaunch: Boolean, resultCallback: (Boolean) -> Unit) {
        val curTime = System.currentTimeMillis()
        LoginUtil.logMessage("一键登录 helper.preLoginInternDfs retryTime $retryTime costTime: ${curTime - preLoginStartTime}")
        OneLoginManager.preLogin(preLoginTimeOut, callback = { success, result ->
            preLoginSuccess = success
            operatorCode = result.operator
            preLoginToken = result.securityNum
            val curTime1 = System.currentTimeMillis()
            val costTime = curTime1 - preLoginStartTime
            val costTime1 = curTime1 - curTime
            if (success) {
                trackPreLoginCost(success, isNewLaunch, costTime, costTime1, result)
                runOnUiThread {
                    resultCallback.invoke(true)
                }
            } else if (retryTime > 0) {
                delayOnUiThread(1000L) {
                    preLoginWithRetry(preLoginTimeOut, retryTime - 1, isNewLaunch, resultCallback)
                }
            } else {
                trackPreLoginCost(success, isNewLaunch, costTime, costTime1, result)
                runOnUiThread {
                    SorakaLogin.reportPreLoginFailure("${result.code}:${result.content}")
                    resultCallback.invoke(false)
                }
            }
        })
    }

    /**
     * speedTime here is the init duration; is_one_key reflects pre-login state at the moment of
     * tracking.
     */
    private fun trackOneKeyLoginResult(success: Boolean, speedTime: String, isNewLaunch: Boolean, gyUid: String?, code: String?, msg: String?) {
        val getTokenResult = if (success) "success" else "fail"
        val map: HashMap<String, String> = HashMap<String, String>()
        map["result"] = getTokenResult
        map["resultReason"] = msg ?: ""
        map["resultCode"] = code ?: ""
        map["gyUid"] = gyUid ?: ""
        map["speedTime"] = speedTime
        map["isNewLaunch"] = if (isNewLaunch) "1" else "0"
        map["is_one_key"] = if (isOneKeySupported()) "1" else "0"
        YppTracker.trackClickWithParams("ElementId-9C4A8B8H", "PageId-764F5HF4", map)
    }

    /**
     * resultCode falls back to "-1" when the result has no code, unlike init tracking, which uses
     * "".
     */
    private fun trackPreLoginCost(isSuccess: Boolean, isNewLaunch: Boolean, costTime: Long, costTime1: Long, result: OneLoginManager.PreLoginResult) {
        val getTokenResult = if (isSuccess) "success" else "fail"
        val map: HashMap<String, String> = HashMap<String, String>()
        map["result"] = getTokenResult
        map["resultReason"] = result.content ?: ""
        map["resultCode"] = result.code ?: "-1"
        map["gyUid"] = result.gyUid ?: ""
        map["speedTime"] = costTime.toString()
        map["onceTime"] = costTime1.toString()
        map["isNewLaunch"] = if (isNewLaunch) "1" else "0"
        map["is_one_key"] = if (isOneKeySupported()) "1" else "0"
        YppTracker.trackClickWithParams("ElementId-33B789F7", "PageId-764F5HF4", map)
    }

    /**
     * Implemented by callers and registered through registerListener under a tag.
     */
    interface IsPreLoginStateListener {
        fun onPreLoginStateChanged(tag: String, isSuccess: Boolean)
    }
    /**
     * Maps the cached operator code "CM", "CU" or "CT" to display text; a null or unknown code
     * gives "".
     */
    fun getAuthServiceName() : String{
        val operatorCode = operatorCode
        return when (operatorCode) {
            "CM" -> "中国移动提供认证服务"
            "CU" -> "中国联通提供认证服务"
            "CT" -> "天翼账号提供认证服务"
            else -> ""
        }
    }

    /**
     * Uses the same code mapping as getAuthServiceName, and likewise gives "" before any pre-login
     * has set a code.
     */
    fun getAgreementTitle() : String{
        val operatorCode = operatorCode
        return when (operatorCode) {
            "CM" -> "中国移动服务条款"
            "CU" -> "中国联通服务条款"
            "CT" -> "中国电信服务条款"
            else -> ""
        }
    }

    /**
     * Returns the agreement link for the cached operator code, or "" when the code is null or
     * unknown.
     */
    fun getAgreementUrl() : String{
        val operatorCode = operatorCode
        return when (operatorCode) {
            "CM" -> "https://wap.cmpassport.com/resources/html/contract.html"
            "CU" -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            "CT" -> "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey="
            else -> ""
        }
    }

    /**
     * Passed as loginAuth's from value; trackFrom uses it to pick the tracker event.
     */
    const val FROM_LOGIN_HOME = "from_login_home"

    const val FROM_SIM_LOGIN = "from_sim_login"

    const val FROM_BIND_MOBILE = "from_bind_mobile"
}
