/*
 * Singleton that forwards every offline-package event to one shared H5OfflineReport.
 */
package com.velvatra.android.h5container.monitor

object H5OfflineMonitor : IH5Monitor {

    /**
     * 监控上报实现
     */
    private val report: H5OfflineReport = H5OfflineReport()


    override fun report(event: H5ReportEvent) {
        report.report(event)
    }
}
