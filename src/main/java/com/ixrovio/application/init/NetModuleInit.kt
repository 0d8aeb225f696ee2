/*
 * Sets up the network module on the main thread for processes accepted by InitUtils.isAppProcess.
 * A missing native library ends the process, while any other failure becomes a monitor record. For
 * that record, summarizeCrashLog cuts the stack trace down to a short summary, and the full trace
 * is sent along with it. Background init is empty.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.application.UniverseInitUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class NetModuleInit : ModuleInit() {
    public override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 142, 1)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35573)
        val should: Boolean = InitUtils.isAppProcess(application, processName)
        AppMethodBeat.o(35573)
        return should
    }

    override fun initInBackground(application: Application?) {
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 142, 0).isSupported) return
        AppMethodBeat.i(35572)
        try {
            UniverseInitUtil.initNetModule(application)
        } catch (error: UnsatisfiedLinkError) {
            // An UnsatisfiedLinkError means native code could not be linked, so the process is
            // ended instead of running without it.
            System.exit(0)
            // The throw after exit gives the branch a definite end, so control cannot fall through
            // if exit ever returns.
            val exitError = RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            AppMethodBeat.o(35572)
            throw exitError
        } catch (throwable: Throwable) {
            val crashLog = Log.getStackTraceString(throwable)
            val soraka: Soraka = Soraka
            // Other errors are recorded and then swallowed, so startup carries on; the short
            // summary and the full trace are both passed on.
            soraka.recordMonitor("ModuleInit", "Exception", summarizeCrashLog(crashLog), crashLog)
        }
        AppMethodBeat.o(35572)
    }

    override fun tag(): String {
        return "NetModuleInit"
    }

    fun summarizeCrashLog(crashLog: String?): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(crashLog), this, false, 142, 2)
        if (result.isSupported) return (result.result as String)
        AppMethodBeat.i(35574)
        val summary: String
        // Null or empty input gives the fixed text.
        if (TextUtils.isEmpty(crashLog)) {
            summary = "Unknown Reason"
        } else {
            // First line of the stack trace, at most 100 characters
            var end = crashLog!!.indexOf('\n')
            // indexOf gives -1 when there is no newline and 0 when the log starts with one; both
            // cases fall back to the whole length.
            if (end <= 0) {
                end = crashLog!!.length
            }
            // Example: a single-line log of 250 characters gives end 250, clamped to 100; a log
            // whose first newline is at 40 gives a 40-character summary.
            end = Math.min(100, end)
            summary = crashLog.substring(0, end)
        }
        AppMethodBeat.o(35574)
        return summary
    }
}
