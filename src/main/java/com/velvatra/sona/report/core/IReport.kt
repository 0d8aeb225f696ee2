/*
 * Contract for a report sink: filter selects event types, and report sends the event.
 */
package com.velvatra.sona.report.core

import com.velvatra.sona.report.SonaReportEvent

/**
 * 日志上传接口
 */
interface IReport {

    fun report(event: SonaReportEvent)

    fun filter(type: Int): Boolean
}
