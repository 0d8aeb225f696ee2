/*
 * Base for sinks that supply write and filter; report is final and cannot be overridden.
 */
package com.velvatra.sona.report.core

import com.velvatra.sona.report.SonaReportEvent
import org.json.JSONException

abstract class MsgReport : IReport {
    final override fun report(event: SonaReportEvent) {

    }

    @Throws(JSONException::class)
    abstract fun write(code: Int, msg: String)
}
