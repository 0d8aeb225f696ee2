/*
 * Optional polling settings; null fields mean five minutes and one minute.
 */
package com.bx.soraka.monitor

data class PerformanceDataMonitorConfig(val intervalMs: Long?, val minIntervalMs: Long?)
