/*
 * Records WebView startup milestones and, on the first load after initialization, exposes them to
 * the page as window.webviewPerformance. markInitStart clears all times and starts a new cycle.
 * Each other mark keeps only its first value per cycle, and unmarked milestones are reported as 0.
 * doLoadEnd computes loadTime and injects the script, and the times are cleared once the script's
 * callback fires.
 */
package com.velvatra.android.h5container.manager

import android.webkit.ValueCallback
import android.webkit.WebView
import com.velvatra.android.h5container.common.BridgeUtil

/**
 * 保存initTime，漏斗模型时间（loadEndBeforJsCallHybrid）
 */
object H5InjectInitTimeManager {
    private var initStartTime = 0L // webview初始化开始时间
    private var initEndTime = 0L // webview初始化结束时间
    private var bridgeEndTime = 0L // hybird初始化结束时间
    private var uaEndTime = 0L // ua添加结束时间
    private var loadEndTime = 0L // js调用H5前结束时间
    private var loadTime = 0L // js调用H5前漏斗模型时间

    private fun clearTimes() {
        initStartTime = 0L
        initEndTime = 0L
        bridgeEndTime = 0L
        uaEndTime = 0L
        loadEndTime = 0L
        loadTime = 0L
    }

    fun markInitStart() {
        clearTimes()
        // This check always passes after clearTimes, so every call restarts the cycle.
        if (initStartTime < 1) {
            initStartTime = System.currentTimeMillis()
        }
    }

    fun markInitEnd() {
        if (initEndTime < 1) {
            initEndTime = System.currentTimeMillis()
        }
    }

    fun markBridgeEnd() {
        if (bridgeEndTime < 1) {
            bridgeEndTime = System.currentTimeMillis()
        }
    }

    fun markUaEnd() {
        if (uaEndTime < 1) {
            uaEndTime = System.currentTimeMillis()
        }
    }

    fun doLoadEnd(view: WebView?) {
        if (view != null && loadEndTime < 1) {
            // Without both init marks there is nothing to measure; loadEndTime stays 0 so a later
            // load can try again.
            if (initStartTime < 1 ||
                    initEndTime < 1) {
                return
            }
            loadEndTime = System.currentTimeMillis()
            // For example, init start 1000 and load end 1450 give 450 ms.
            loadTime = loadEndTime - initStartTime

            BridgeUtil.runJavascript(view, toJsScript(), ValueCallback<String> {
                // Clearing only after the script has run re-arms every mark for the next cycle.
                clearTimes()
            })

        }
    }

    private fun toJsScript(): String {
        return "window.webviewPerformance = {\n" +
                "  timing:{\n" +
                "    initStart:" + initStartTime + ",\n" +
                "    initEnd:" + initEndTime + ",\n" +
                "    bridgeEnd:" + bridgeEndTime + ",\n" +
                "    uaEnd:" + uaEndTime + ",\n" +
                "    loadEnd:" + loadEndTime + ",\n" +
                "  },\n" +
                "  loadTime:" + loadTime + ",\n" +
                "}"
    }
}
