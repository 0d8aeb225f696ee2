/*
 * Holds a shared Tencent SDK client and starts QQ login through it. The shared instance lives in
 * Holder, created on first access to instance, and its init builds the client from the environment
 * service's context. release frees and nulls the client; login rebuilds it when needed before
 * calling the SDK with a QQUiListener.
 */
package com.ixrovio.login.third.qq

import android.app.Activity
import android.content.Context

import com.tencent.tauth.Tencent
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil

class QQLoginHelper {
    @JvmField
    var tencent: Tencent? = null

    companion object {
        val instance: QQLoginHelper
            get() = Holder.helperInstance
    }

    init {
        initTencent()
    }

    fun initTencent() {
        val environmentService: EnvironmentService = EnvironmentService.getInstance()
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", environmentService.context)
    }

    fun isQQInstalled(context: Context?): Boolean {
        // True if either of the two QQ client package names is installed.
        return AppUtil.isPackageInstalled(context, "com.tencent.mobileqq") || AppUtil.isPackageInstalled(context, "com.tencent.qqlite")
    }

    fun release() {
        if (tencent != null) {
            tencent!!.releaseResource()
        }
        tencent = null
    }

    fun login(activity: Activity?, listener: QQUiListener?) {
        // Recreates the client after release; the login below runs only when both a listener and a
        // client exist.
        if (listener == null || tencent == null) {
            // 初始化Tencent对象
            initTencent()
        }
        if (listener != null && tencent != null) {
            tencent!!.login(activity, "all", listener)
        }
    }

    object Holder {
        val helperInstance: QQLoginHelper = QQLoginHelper()
    }
}
