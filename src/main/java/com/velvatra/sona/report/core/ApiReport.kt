/*
 * Sends a code and message through ReportApi, discarding both result and error, for types carrying
 * the SERVER bit.
 */
package com.velvatra.sona.report.core

import com.velvatra.sona.report.SonaReportEvent.ReportType
import com.velvatra.sona.report.api.ReportApi

class ApiReport : MsgReport() {
    override fun write(code: Int, msg: String) {
        ReportApi.report(code, msg).subscribe({}, {})
    }

    override fun filter(type:Int): Boolean {
        return (type and ReportType.SERVER) == 4
    }

}
