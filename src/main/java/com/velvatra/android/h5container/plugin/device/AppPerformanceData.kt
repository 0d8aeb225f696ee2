/*
 * One snapshot of CPU, memory and battery figures; defaults are sent to H5 whenever collection
 * throws.
 */
package com.velvatra.android.h5container.plugin.device

class AppPerformanceData {
	var cpuUsagePercent: Double = -1.0
	var systemCpuUsagePercent: Double = -1.0
	var memoryUsedMb: Long = 0L
	var systemMemoryUsedMb: Long = 0L
	var memoryTotalMb: Long = 0L
	var batteryLevelPercent: Int = 0
	var charging: Boolean = false
	var batteryTemperature: String = "-1"
}
