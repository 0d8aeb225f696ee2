/*
 * Serializable device runtime metrics for a report. CPU fields default to -1.0, while memory and
 * battery fields default to 0.
 */
package com.velvatra.android.xbox.report

import java.io.Serializable

class GameExceptionRuntimeInfo : Serializable {
    var cpuUsagePercent: Double = -1.0
    var systemCpuUsagePercent: Double = -1.0
    var memoryUsedMb: Long = 0
    var systemMemoryUsedMb: Long = 0
    var memoryTotalMb: Long = 0
    var batteryLevelPercent: Int = 0
}
