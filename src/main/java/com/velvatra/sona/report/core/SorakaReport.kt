/*
 * Sends an event to Soraka under module SONA at the severity named by its level, then calls
 * uploadAll; filter accepts the SORAKA bit (16).
 */
package com.velvatra.sona.report.core

import android.text.TextUtils
import com.bx.soraka.Soraka
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReportEvent.ReportType

class SorakaReport : IReport {
    override fun report(event: SonaReportEvent) {
        // An empty event name skips both reporting and uploadAll.
        if (TextUtils.isEmpty(event.event)) {
            return
        }
        when (event.level) {
            "E" -> {
                // Reason falls back to the event name when empty; content "join failed" with
                // sdkCode 1003 is sent as "join failed, sdkCode = 1003".
                Soraka.reportErrorWithExt(
                    "SONA",
                    event.event,
                    if (TextUtils.isEmpty(event.reason)) event.event else event.reason,
                    event.content + ", sdkCode = ${event.sdkCode}",
                    event.ext
                )
            }
            "I" -> {
                Soraka.reportInfoWithExt(
                    "SONA",
                    event.event,
                    if (TextUtils.isEmpty(event.reason)) event.event else event.reason,
                    event.content + ", sdkCode = ${event.sdkCode}",
                    event.ext
                )
            }
            "W" -> {
                Soraka.reportWarningWithExt(
                    "SONA",
                    event.event,
                    if (TextUtils.isEmpty(event.reason)) event.event else event.reason,
                    event.content + ", sdkCode = ${event.sdkCode}",
                    event.ext
                )

            }
        }
        Soraka.uploadAll()
    }

    override fun filter(type: Int): Boolean {
        return (type and ReportType.SORAKA) == 16
    }

    companion object
}
