/*
 * Logs the message unconditionally and ignores the code; it has no filter.
 */
package com.velvatra.sona.report.internal

import com.velvatra.sona.util.SonaLogger

internal class LogReport :BizReport(null){

    fun report(code:Int,message:String) {
        SonaLogger.logError(message)
    }
}
