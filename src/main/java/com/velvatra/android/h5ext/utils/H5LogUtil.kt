/*
 * Sends H5 container log lines to LogUtil under the "[h5]" tag and reports web container problems
 * to Soraka. Every public logging method funnels into logMessage or logInternal, which check
 * shouldLog and prepend buildLogPrefix. reportWebContainerLog instead keeps its own throttle state
 * in lastWebLogTime.
 */
package com.velvatra.android.h5ext.utils

import android.util.Log
import com.bx.soraka.Soraka
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.util.Locale

/**
 * 日志管理类
 */
object H5LogUtil {

    /**
     * 是否开启日志开关
     */
    var enabled = true

    /**
     * 日志事件名集合
     */
    private val reportEvents = setOf(
            "network_decrypt",
            "network_encrypt",
            "network_mapi",
            "log_trackEvent",
            "log_logan",
            "log_logan_upload"
    )

    /**
     * mark时间
     */
    private var markTime = -1L

    /**
     * 上次webview 日志上传时间
     */
    private var lastWebLogTime = -1L

    fun logAlways(msg: String) {
        logMessage(msg, true)
    }

    fun logWithForce(msg: String, forceLog: Boolean) {
        logMessage(msg, forceLog)
    }

    private fun logMessage(msg: String, force: Boolean) {
        if (shouldLog(force)) {
            LogUtil.log("[h5]", buildLogPrefix() + msg)
        }
    }

    /**
     * Error-level path: it picks LogUtil.error only when a throwable is present so that its stack
     * trace is attached, and otherwise uses LogUtil.e.
     */
    private fun logInternal(msg: String, throwable: Throwable?) {
        if (shouldLog(true)) {
            if (throwable == null) {
                LogUtil.e("[h5]", buildLogPrefix() + msg)
            } else {
                LogUtil.error("[h5]", buildLogPrefix() + msg, throwable)
            }
        }
    }


    private fun isDebugMode(): Boolean {
        return EnvironmentService.getInstance().isTestEnvironment ||
                EnvironmentService.getInstance().isDebug
    }

    /**
     * 手动上传的webview日志
     */
    fun reportWebContainerLog(fileNameTag: String, attachMsg: String = "", throwable: Throwable? = null) {
       try {
           val curTime = System.currentTimeMillis()
            // Drops a report that arrives less than 10 ms after the last accepted one: if one is
            // accepted at 1000 ms, a call at 1005 ms returns here. The initial -1 lets the first
            // call through.
            if (curTime - lastWebLogTime < 10) {
                return
            }
            lastWebLogTime = curTime
            val msg  = "[h5]:$fileNameTag-$attachMsg"
            if (throwable != null) {
                LogUtil.error("WEB_CONTAINER", "YppH5Container - $msg", throwable)
            } else {
                LogUtil.e("WEB_CONTAINER", "YppH5Container - $msg")
            }
            // With no throwable, Log.getStackTraceString yields an empty string, so the report
            // still goes out.
            Soraka.reportErrorWithContent("WEB_CONTAINER", "YppH5Container", msg, Log.getStackTraceString(throwable))
        } catch (e: Throwable) {

        }

    }

    /**
     * 当前始终输出日志
     */
    private fun shouldLog(force: Boolean): Boolean {
        return true
    }

    private fun buildLogPrefix(): String {
        if (isDebugMode()) {
            // Index 3 skips buildLogPrefix, then logMessage or logInternal, then the public
            // wrapper, and lands on the caller of H5LogUtil. Adding another call layer would shift
            // this index.
            val ste = Throwable().stackTrace[3]
            val fileName = ste.className
            val fullName = fileName.substring(fileName.lastIndexOf(".") + 1)
            return String.format(Locale.CHINA, "[h5]==%s.%s(L:%d): ", fullName,
                    ste.methodName, ste.lineNumber)
        }
        return "[h5]=="
    }

    /**
     * 无论是发布版还是release版本，都要输出信息的日志打印
     */
    fun logAlwaysWithTag(tag: String, msg: String) {
        logMessage(tag + " " + msg, true)
    }

    /**
     * 错误日志打印
     */
    fun logErrorWithTag(tag: String, msg: String) {
        logInternal("$tag $msg", null)
    }


    /**
     * 错误日志打印
     */
    fun logError(msg: String) {
        logInternal(msg, null)
    }


    /**
     * 错误日志打印（带异常）
     */
    fun logErrorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        logInternal(tag + " " + msg, throwable)
    }

}
