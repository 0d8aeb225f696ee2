/*
 * Writes log text to Android Log under the SonaRoom tag, gated by one shared debugEnabled flag,
 * and sends report messages through SonaReport whatever that flag's value. The flag is set from
 * DebugService when the object first initializes, and any caller may change it afterwards.
 */
package com.velvatra.sona.util

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.debugservice.DebugService
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

object SonaLogger {

    @JvmField
    var debugEnabled = false

    init {
        AppMethodBeat.i(93620)
        val debugService = DebugService.getInstance()
        // Read only once, so later changes to the floating view do not update the flag.
        debugEnabled = debugService.isFloatingViewShown()
        AppMethodBeat.o(93620)
    }

    @JvmStatic
    fun reportMessage(message: String?) {
        AppMethodBeat.i(93618)
        if (message.isNullOrEmpty()) {
            AppMethodBeat.o(93618)
            return
        }

        // The report is sent whatever debugEnabled is, unlike the log methods below.
        val report = SonaReportEvent.Builder()
                .setContent(message)
                .setType(3)
                .build()
        SonaReport.report(report)
        AppMethodBeat.o(93618)
    }

    @JvmStatic
    fun debug(message: String?) {
        if (debugEnabled) {
            // A null message is logged as an empty string, as in the other log methods.
            Log.d("SonaRoom", message ?: "")
        }
    }

    @JvmStatic
    fun info(message: String?) {
        if (debugEnabled) {
            Log.i("SonaRoom", message ?: "")
        }
    }

    @JvmStatic
    fun log(message: String?) {
        debug(message)
    }

    @JvmStatic
    fun logError(message: String?) {
        AppMethodBeat.i(93613)
        if (debugEnabled) {
            Log.e("SonaRoom", message ?: "")
        }
        AppMethodBeat.o(93613)
    }

    @JvmStatic
    fun logErrorWithThrowable(message: String?, throwable: Throwable?) {
        AppMethodBeat.i(93615)
        if (debugEnabled) {
            Log.e("SonaRoom", message ?: "", throwable)
        }
        AppMethodBeat.o(93615)
    }
}
