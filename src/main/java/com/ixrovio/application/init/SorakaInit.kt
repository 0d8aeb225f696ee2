/*
 * Starts a PerformanceDataMonitor on the main thread in the process named after the package and
 * hands it to Soraka. A remote config flag can switch this off before anything is created, and a
 * null application also skips it. Background init is empty.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.Soraka
import com.bx.soraka.monitor.PerformanceDataMonitor
import com.bx.soraka.monitor.PerformanceDataMonitorConfig
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.moduleinit.ModuleInit

class SorakaInit : ModuleInit() {
    public override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 150, 0)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35611)
        // TextUtils.equals also returns true when both the package name and the process name are
        // null.
        val should: Boolean = TextUtils.equals(application?.packageName, processName)
        AppMethodBeat.o(35611)
        return should
    }

    override fun initInBackground(application: Application?) {
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 150, 1).isSupported) return
        AppMethodBeat.i(35613)
        if (application != null) {
            // Performance monitoring can be switched off remotely
            if (ConfigService.getInstance().getBoolean("forbidMonitorPerfLog", false)) {
                // Returning here leaves Soraka without a monitor; the trace marker is closed first
                // so the bracket stays paired.
                AppMethodBeat.o(35613)
                return
            }
            val c: PerformanceDataMonitorConfig = PerformanceDataMonitorConfig(300000L, 60000L)
            val m: PerformanceDataMonitor = PerformanceDataMonitor(application, c)
            // The monitor is started before it is handed to Soraka, so the one Soraka holds is
            // already running.
            m.start()
            Soraka.setPerformanceDataMonitor(m)
        }
        AppMethodBeat.o(35613)
    }

    override fun tag(): String {
        return "Soraka"
    }
}
