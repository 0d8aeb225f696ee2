/*
 * Fans each event out to every reporter whose filter accepts its type.
 */
package com.velvatra.sona.report

import com.velvatra.sona.report.core.IReport
import com.velvatra.sona.report.core.LogReport
import com.velvatra.sona.report.core.LoganReport
import com.velvatra.sona.report.core.SorakaReport

/**
 * 数据上报入口：事件按上报类型分发给接受它的上报通道
 */
object SonaReport {

    /**
     * Built lazily on the first report; Kotlin's lazy is synchronized by default.
     */
    private val reporters: List<IReport> by lazy {
        listOf(LogReport(), LoganReport(), SorakaReport())
    }

    fun report(event: SonaReportEvent) {
        reporters.forEach {
            // Reporters run in list order: LogReport, LoganReport, then SorakaReport.
            if (it.filter(event.type)) {
                // 单个通道失败不影响其他通道
                try {
                    it.report(event)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
