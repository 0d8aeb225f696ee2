/*
 * Singleton monitor that forwards each event to a fixed reporter and clears its enabled flag after
 * the first report.
 */
package com.velvatra.android.h5container.monitor

object H5Monitor : IH5Monitor {

    /**
     * 首次上报前为 true，上报后置为 false
     */
    private var enabled = true

    /**
     * 监控上报实现
     */
    private val reporter: IH5Monitor = SorakaReport()

    fun isEnabled(): Boolean = enabled

    override fun report(event: H5ReportEvent) {
        reporter.report(event)
        // Cleared only after the reporter returns, so an exception there leaves the flag set.
        enabled = false
    }
}
