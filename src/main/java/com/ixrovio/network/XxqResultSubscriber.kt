/*
 * Wraps a network result subscriber to add an optional loading dialog and app-wide handling of
 * failed responses. The loading dialog is shown in onStart and dismissed on onNext, onComplete,
 * onError and onFailure. On failure, handleResult runs a fixed chain: first a silent code, then
 * the interceptResult hook, then the 9011 limit check, then handleCode. handleCode picks a dialog,
 * login callback or toast from the code or the ext map. Subclasses can hook in through
 * interceptResult, reportError and onError(code, message, data).
 */
package com.ixrovio.network

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.mivomex.common.dialog.EnterLoadingDialog
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.FollowLimitManager
import com.mivomex.common.util.MatrixPackageUtils
import com.mivomex.common.util.SpanUtils
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ConvertUtils

/**
 * Shows a loading dialog only when a fragmentManager is given or showLoading is set, and on
 * failure routes the response to dialogs, login callbacks or a toast.
 */
open class XxqResultSubscriber<T> @JvmOverloads constructor(
    fragmentManager: FragmentManager? = null,
    netErrorToast: Boolean = false,
    private val remindContent: String? = "",
    /**
     * 是否处理 ext 中的弹框字段
     */
    private val needHandleExt: Boolean = true,
    /**
     * 是否显示加载框：未传 fragmentManager 时显示在栈顶页面上
     */
    showLoading: Boolean = false,
    /**
     * 是否提示失败信息：与 netErrorToast 同义
     */
    showToast: Boolean = false,
    showErrorToast: Boolean = false
) : ResultSubscriber<T>(netErrorToast || showToast || showErrorToast) {

    /**
     * Falls back to the top activity's supportFragmentManager only when showLoading is true and
     * that activity is a FragmentActivity. Otherwise this stays null and no loading dialog is
     * created.
     */
    private val fragmentManager: FragmentManager? = fragmentManager
        ?: (AppLifecycleManager.getInstance().getTopActivity() as? FragmentActivity)?.takeIf { showLoading }?.supportFragmentManager

    private var className: String = ""

    private var loadingDialog: EnterLoadingDialog? = null

    init {
        // Holds the runtime class name, so an anonymous subclass logs its own name in onError.
        className = this.javaClass.name
        // Every later show and dismiss uses a safe call, so a null fragmentManager means no
        // loading dialog at all.
        if (this.fragmentManager != null) {
            loadingDialog = EnterLoadingDialog.newInstanceWithMessage(remindContent)
        }
    }

    /**
     * netErrorToast comes from the superclass and is true if any of netErrorToast, showToast or
     * showErrorToast was passed. With all three false, no failure message is ever toasted.
     */
    override fun showToast(msg: String?) {
        if ((msg != null) && (netErrorToast)) {
            SnackBarUtil.showToast(msg)
        }
    }

    /**
     * Return true to stop handleResult before the limit check and handleCode run.
     */
    open fun interceptResult(responseResult: ResponseResult<*>?): Boolean {
        return false
    }

    /**
     * Code 8000 returns before even interceptResult is asked, so it is never shown or intercepted.
     */
    fun handleResult(responseResult: ResponseResult<*>?) {
        val map = responseResult?.ext
        val code = ConvertUtils.stringToInt(responseResult?.code)
        val message = responseResult?.msg ?: ""
        if (code == 8000) return
        if (interceptResult(responseResult)) return
        // Example: code "9011" with no cached package name is handled here and handleCode is
        // skipped.
        if (handleLimitConsumption(map, message, code)) {
            return
        }
        handleCode(map, message, code)
    }

    /**
     * Returns true only for 9011 when no package name is cached. Every other case falls through to
     * handleCode.
     */
    fun handleLimitConsumption(map: Map<String, String>?, message: String, code: Int): Boolean {
        if (code == 9011) {
            if (!MatrixPackageUtils.hasCachedPackageName()) {
                // 无报名
                showLimitingConsumptionFromMap(map, message)
                return true
            }
        }
        return false
    }

    /**
     * Empty hook that receives either the throwable message or "code:…,msg:…" from onFailure.
     */
    open fun reportError(reason:String){

    }

    /**
     * A non-empty ext map with needHandleExt false shows nothing at all.
     */
    fun handleCode(map: Map<String, String>?, message: String, code: Int) {
        if (map.isNullOrEmpty()) {
            when {
                // Checked before the literal codes, so a login code always notifies every
                // registered callback with LoginEvent(1, message) instead of toasting.
                ResponseCode.isLoginCode(code) -> {
                    for (loginEventCallback in ServerStatusManger.callbacks) {
                        loginEventCallback.onLoginEvent(LoginEvent(1, message))
                    }

                }
                code == 8300 -> {
                    FollowLimitManager.showFollowLimitDialog(message)
                }
                code == 8002 -> {
                    val msg = SpanUtils()
                            .append(message)
                            .setForegroundColor(Color.BLACK).create()
                    val topActivity = AppLifecycleManager.getInstance().getTopActivity()
                    AlertDialog.Builder(topActivity).setMessage(msg)
                            .setPositiveButton("知道了", null).show()
                }
                // Any code not matched above reaches showToast, except 8500 and 9003.
                shouldShowToast(code) -> {
                    showToast(message)
                }
            }
        } else if (needHandleExt) {
            // Only the exact string "true" opens a popup. A missing or different popupTip falls
            // back to a toast.
            when (map["popupTip"]) {
                "true" -> {
                    val leftBtnMsg = map["popupLeftBtnMsg"]
                    val rightBtnMsg = map["popupRightBtnMsg"]
                    val msgBody = map["popupMsg"]
                    // An empty popupMsg with popupTip "true" shows neither a dialog nor a toast.
                    if (!TextUtils.isEmpty(msgBody)) {
                        // With both button texts set, each button routes to its own URL through
                        // ARouter, but only when that URL is non-empty.
                        if (!TextUtils.isEmpty(leftBtnMsg) && !TextUtils.isEmpty(rightBtnMsg)) {
                            LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getTopActivity())
                                    .setMessage(msgBody)
                                    .setNegativeButton(leftBtnMsg) { _, _ ->
                                        if (!TextUtils.isEmpty(map["popupLeftBtnUrl"])) {
                                            ARouter.getInstance().build(
                                                    map["popupLeftBtnUrl"]!!
                                            ).navigation()
                                        }
                                    }
                                    .setPositiveButton(rightBtnMsg) { _, _ ->
                                        if (!TextUtils.isEmpty(map["popupRightBtnUrl"])) {
                                            ARouter.getInstance().build(
                                                    map["popupRightBtnUrl"]!!
                                            ).navigation()
                                        }
                                    }
                                    .show()

                        } else if (TextUtils.isEmpty(leftBtnMsg) && TextUtils.isEmpty(rightBtnMsg)) {
                            showToast(message)
                        } else {
                            // Exactly one button text is set here. The left one wins if present,
                            // and the single dialog button uses that side's URL.
                            val onClickBtnMsg: String?
                            val onClickBtnJump: String?
                            if (!TextUtils.isEmpty(leftBtnMsg)) {
                                onClickBtnMsg = leftBtnMsg
                                onClickBtnJump = map["popupLeftBtnUrl"]
                            } else {
                                onClickBtnMsg = rightBtnMsg
                                onClickBtnJump = map["popupRightBtnUrl"]
                            }

                            LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getTopActivity())
                                    .setMessage(map["popupMsg"])
                                    .setPositiveButton(onClickBtnMsg) { _, _ ->
                                        if (!TextUtils.isEmpty(onClickBtnJump)) {
                                            ARouter.getInstance().build(
                                                    onClickBtnJump!!
                                            ).navigation()
                                        }
                                    }
                                    .show()
                        }
                    }
                }
                else -> {
                    showToast(message)
                }
            }
        }
    }

    /**
     * Example: 8500 gives false, so handleCode stays silent for it.
     */
    fun shouldShowToast(code: Int): Boolean {
        return code != 8500 && code != 9003
    }

    override fun onStart() {
        super.onStart()
        loadingDialog?.show(fragmentManager)
    }

    override fun onComplete() {
        super.onComplete()
        loadingDialog?.dismiss()
    }

    /**
     * Dismissed after every onNext, after the superclass has processed the result.
     */
    override fun onNext(result: ResponseResult<out T>?) {
        super.onNext(result)
        loadingDialog?.dismiss()
    }

    /**
     * The dialog is dismissed before the superclass handles the error, then the reason is reported
     * and logged with the subscriber's class name.
     */
    override fun onError(e: Throwable) {
        loadingDialog?.dismiss()
        super.onError(e)
        reportError(e.message?:"error")
        Log.e("XxqResultSubscriber", "YPP-header Exception:, $className", e)
    }

    /**
     * Order: dismiss, UI handling in handleResult, superclass failure, reportError, then the code
     * hook. Example: code "abc" or null reaches onError(code, …) as -1.
     */
    override fun onFailure(responseResult: ResponseResult<T>?) {
        loadingDialog?.dismiss()
        handleResult(responseResult)
        super.onFailure(responseResult)
        reportError("code:${responseResult?.code},msg:${responseResult?.msg}")
        onError(responseResult?.code?.toIntOrNull() ?: -1, responseResult?.msg, responseResult?.data)
    }

    /**
     * No-op hook for subclasses, called last in onFailure with the parsed code.
     */
    open fun onError(code: Int, message: String?, data: Any?) {}
}
