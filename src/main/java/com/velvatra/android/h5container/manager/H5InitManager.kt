/*
 * Prepares WebView for each process. On Android P and later, it gives every process its own
 * WebView data directory suffix and records that suffix for crash reports. It also keeps one
 * preloaded H5WebView and switches H5 logging on or off. fixWebViewDirSuffix must run before any
 * WebView is created in the process, because WebView.setDataDirectorySuffix throws once WebView is
 * loaded, so preloadWebView belongs after it.
 */
package com.velvatra.android.h5container.manager

import android.app.Application
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5ext.compat.H5CrashAttachInfo
import com.velvatra.android.h5ext.compat.H5SuffixCompatUtil
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 初始化管理
 * H5InitManager.fixWebViewDirSuffix(Application.getProcessName())
 * H5InitManager.preloadWebView(Application app)
 * H5InitManager.setLogEnabled(enable)
 */
object H5InitManager {

    /**
     * Only preloadWebView sets this; it stays null if construction failed.
     */
    var webView: H5WebView? = null
        private set

    val crashAttachInfo = H5CrashAttachInfo()

    /**
     * Rebuilt from crashAttachInfo on every read, so it shows the latest suffix.
     */
    val crashInfo: String
        get() = crashAttachInfo.toString()

    /**
     * 修复 web 目录后缀，以兼容 Android P
     */
    fun fixWebViewDirSuffix(MAIN_PROCESS: String) {
        // API 28 (Android P) is the first level with both setDataDirectorySuffix and
        // Application.getProcessName.
        if (Build.VERSION.SDK_INT >= 28) {
            H5LogUtil.logAlways("H5InitManager fixWebViewDirSuffix")
            try {
                var processName = Application.getProcessName()
                if (TextUtils.isEmpty(processName)) {
                    // Falls back to the pid so the suffix is still non-empty and distinct per
                    // process.
                    processName = Process.myPid().toString()
                }
                LogUtil.debug("WebViewInit", "processName:$processName")

                val envService = EnvironmentService.getInstance()
                val sysInfo = envService.systemInfo
                val suffix: String
                // A non-main process uses its own name, e.g. "app:webProcess" gives directory
                // suffix "app:webProcess" and compat suffix "_app:webProcess".
                if (MAIN_PROCESS != processName) {
                    WebView.setDataDirectorySuffix(processName)
                    suffix = "_$processName"
                    crashAttachInfo.updateSuffix("$sysInfo + $processName")
                } else {
                    val userInfoService = AccountService.getInstance()
                    val userId = userInfoService.userId
                    val finalSuffix: String
                    // The main process is keyed by the logged-in user, e.g. sysInfo "S" and user
                    // "42" give "S-42", or "S-h5Web" with no user.
                    finalSuffix = if (userId == null || userId.isEmpty()) {
                        sysInfo + "-" + "h5Web"
                    } else {
                        sysInfo + "-" + userId
                    }
                    WebView.setDataDirectorySuffix(finalSuffix)
                    suffix = "_$finalSuffix"

                    crashAttachInfo.updateSuffix("$sysInfo - $finalSuffix")
                }
                H5SuffixCompatUtil.applySuffix(EnvironmentService.getInstance().context, suffix)
            } catch (e: Throwable) {
                H5LogUtil.logErrorWithTag("WebViewInit", "init error:" + e.message)
            }
        }
    }

    fun preloadWebView(application: Application?): H5WebView? {
        // Repeated calls reuse the one instance rather than building a second WebView.
        if (webView != null) {
            H5LogUtil.logAlways("H5InitManager already preloadWebViewChromium")
            return webView
        }

        try {
            val time = System.currentTimeMillis()
            H5LogUtil.logAlways("H5InitManager preloadWebViewChromium")
            webView = H5WebView(application)
            H5LogUtil.logAlways("H5InitManager preloadWebViewChromium cost: ${System.currentTimeMillis() - time}")
        } catch (e: Throwable) {
            H5LogUtil.logErrorWithThrowable("preloadWebViewChromium", "", e)
        }
        return webView
    }

    fun setLogEnabled(enabled: Boolean) {
        H5LogUtil.enabled = enabled
    }

}
