/*
 * Logs messages at error level under tag SonaRoom for types with the LOCAL bit.
 */
package com.velvatra.sona.report.core

import android.util.Log
import com.velvatra.debugservice.DebugService
import com.velvatra.sona.report.SonaReportEvent.ReportType

class LogReport: MsgReport() {
    private var enabled = false
    init {
        // Read once here, so later floating-view changes leave this instance unchanged.
        enabled = DebugService.getInstance().isFloatingViewShown()
    }
    override fun write(code: Int, msg: String) {
        if(enabled)
            Log.e("SonaRoom", msg)
    }

    override fun filter(type:Int): Boolean {
        return (type and ReportType.LOCAL) == 1
    }

}
