/*
 * Sink contract that takes each built H5ReportEvent for reporting.
 */
package com.velvatra.android.h5container.monitor

/**
 * <p>
 * 资源包监控通知
 *
 */
interface IH5Monitor {
    fun report(event: H5ReportEvent)
}
