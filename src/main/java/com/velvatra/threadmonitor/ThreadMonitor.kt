/*
 * Acts as the entry point for thread diagnostics. setDebug stores the debug and main-process flags
 * in MonitorDebugUtil. Only when both flags are true does it start a dedicated handler thread that
 * logs ThreadSizePoly's simple summary every 2000 ms. The compute methods forward to ThreadAllPoly
 * and ThreadPoolRemainPoly, passing either the caller's callback or one that logs the content
 * string at verbose level.
 */
package com.velvatra.threadmonitor

import android.os.Handler
import android.os.HandlerThread
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.threadmonitor.poly.ThreadAllPoly
import com.velvatra.threadmonitor.poly.ThreadPoolRemainPoly
import com.velvatra.threadmonitor.poly.ThreadSizePoly
import com.velvatra.threadmonitor.util.MonitorDebugUtil

object ThreadMonitor {

    fun setDebug(isDebug: Boolean, isMainProcess: Boolean) {
        AppMethodBeat.i(4464);
        MonitorDebugUtil.run {
            IS_DEBUG = isDebug
            IS_MAIN_PROCESS = isMainProcess
        }
        if (isDebug && isMainProcess) {
            // The thread is never quit here, so the loop lasts for the life of the process. Each
            // qualifying call starts another one.
            val thread = HandlerThread("ThreadMonitor")
            thread.start()

            printDfs(Handler(thread.looper))
        }
        AppMethodBeat.o(4464);
    }

    /**
     * Logs the summary at error level, then re-posts itself on the same handler after 2000 ms, so
     * it repeats forever. The first log runs on setDebug's calling thread, and later ones run on
     * the monitor thread.
     */
    private fun printDfs(handler: Handler) {
        AppMethodBeat.i(4470);
        MonitorDebugUtil.e(getPolyInfoSimple())
        handler.postDelayed({
            AppMethodBeat.i(4455);
            printDfs(handler)
            AppMethodBeat.o(4455);
        }, 2000)
        AppMethodBeat.o(4470);
    }


    fun computeAllThread() {
        AppMethodBeat.i(4490);
        // The callback ignores its first argument and logs only the content.
        ThreadAllPoly.computeAllThread { _, content -> MonitorDebugUtil.v(content) }
        AppMethodBeat.o(4490);
    }

    fun computeAllThread(polyCallback: ((String, String) -> Unit)?) {
        AppMethodBeat.i(4495);
        ThreadAllPoly.computeAllThread(polyCallback)
        AppMethodBeat.o(4495);
    }

    /**
     * offset, null included, is passed through unchanged.
     */
    fun computePoolRemain(offset: Int?) {
        AppMethodBeat.i(4481);
        ThreadPoolRemainPoly.computePoolRemain(offset) { _, content -> MonitorDebugUtil.v(content) }
        AppMethodBeat.o(4481);
    }

    fun computePoolRemain(offset: Int?, polyCallback: ((String, String) -> Unit)?) {
        AppMethodBeat.i(4486);
        ThreadPoolRemainPoly.computePoolRemain(offset, polyCallback)
        AppMethodBeat.o(4486);
    }


    /**
     * Both getters read ThreadSizePoly again on every call.
     */
    fun getAllThreadSize() = ThreadSizePoly.allThreadSize

    fun getPolyInfoSimple() = ThreadSizePoly.polyInfoSimple

}
