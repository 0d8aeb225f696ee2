/*
 * Writes debug logs to Android Log under a tag that can name the calling class, method, line,
 * process and thread. Output happens only when IS_DEBUG is true and IS_MAIN_PROCESS is true. e
 * logs a message in one call, while v splits long text into several calls that each get a fresh
 * tag.
 */
package com.velvatra.threadmonitor.util

import android.os.Process
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @desc: 监控日志打印工具类
 */
object MonitorDebugUtil {

    /**
     * 日志Tag
     */
    const val TAG = "TMonitor"
    /**
     * 链Log打印定位
     */
    private const val LOG_LOCATION_PARENT = 3
    /**
     * 是否需要额外的debug信息
     */
    internal var IS_DEBUG = false
    /**
     * 是否是主进程env
     */
    internal var IS_MAIN_PROCESS = true

    /**
     * 生成TAG
     *
     * @param needLocation true：代码定位
     */
    private fun generateTag(needLocation: Boolean): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(java.lang.Boolean.valueOf(needLocation)), this, false, 18044, 2)
        if (result.isSupported) {
            return result.result as String
        }
        val kotlinPatchPosition = run {
            AppMethodBeat.i(5184)
            if (needLocation) {
                // Index 3 of the stack skips generateTagInner (0), generateTag (1) and e or v (2),
                // so it lands on the caller of e or v; the inline run adds no frame.
                val kotlinPatchPosition = generateTagInner(LOG_LOCATION_PARENT)
                AppMethodBeat.o(5184)
                kotlinPatchPosition
            } else {
                AppMethodBeat.o(5184)
                TAG
            }
        }
        return kotlinPatchPosition
    }

    /**
     * Log定位，内部调用
     */
    private fun generateTagInner(location: Int): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(location), this, false, 18044, 3)
        if (result.isSupported) {
            return result.result as String
        }
        val kotlinPatchPosition = run {
            AppMethodBeat.i(5186)
            val ste = Throwable().stackTrace[location]
            val className = ste.className
            // Only the simple class name is kept, so "a.b.Foo" gives "Foo". A name without a dot
            // gives lastIndexOf -1, which becomes index 0 and keeps the whole name.
            val index = className.lastIndexOf(".") + 1
            val prefix = className.substring(index)
            val pid = Process.myPid()
            val tid = Thread.currentThread().id
            // This produces text such as TMonitor[1234-2]->Foo.run(L:42).
            val info = "$TAG[$pid-$tid]->$prefix." + ste.methodName + "(L:" + ste.lineNumber + ")"
            AppMethodBeat.o(5186)
            info
        }
        return kotlinPatchPosition
    }

    /**
     * e级别Log
     */
    fun e(content: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 18044, 1).isSupported) {
            return
        }
        AppMethodBeat.i(5182)
        // Both flags must allow logging; otherwise the method returns without calling Log at all.
        if (!IS_DEBUG) {
            AppMethodBeat.o(5182)
            return
        }
        if (!IS_MAIN_PROCESS) {
            AppMethodBeat.o(5182)
            return
        }
        // Null or empty content is logged as "~", so something always appears in the log.
        val c = if (content == null || content.isEmpty()) {
            "~"
        } else {
            content
        }
        Log.e(generateTag(true), c)
        AppMethodBeat.o(5182)
    }

    /**
     * v级别Log并存在长度控制
     */
    fun v(content: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 18044, 0).isSupported) {
            return
        }
        AppMethodBeat.i(5180)
        if (!IS_DEBUG) {
            AppMethodBeat.o(5180)
            return
        }
        if (!IS_MAIN_PROCESS) {
            AppMethodBeat.o(5180)
            return
        }
        val c = if (content == null || content.isEmpty()) {
            "~"
        } else {
            content
        }
        // Text is cut into pieces of 3600 characters. For example, 8000 characters give pieces of
        // 3600, 3600 and a final 800, while exactly 3600 characters skip the loop and log once.
        var start = 0
        var end = 3600
        while (end < c.length) {
            val cc = c.substring(start, end)
            // Each piece builds its tag again, and since the call still comes from v, every piece
            // shows the same caller location.
            Log.v(generateTag(true), cc)
            start = end
            end += 3600
        }
        val cc = c.substring(start)
        Log.v(generateTag(true), cc)
        AppMethodBeat.o(5180)
    }
}
