/*
 * Flattens an exception report into a map of strings, logs it to Soraka under a fixed type and
 * name, then calls uploadAll.
 */
package com.velvatra.android.xbox.report

import com.bx.soraka.Soraka

import java.util.HashMap

object GameExceptionSorakaMonitor {

    fun reportToSoraka(data: GameExceptionReportData) {
        // Any Throwable, including one from the Soraka calls, is caught and dropped, so this
        // method never throws to the reporter.
        try {
            val map = HashMap<String, String>()
            map["occurredAt"] = data.occurredAt.toString()
            // A missing section gives an empty string rather than an omitted key, so all fourteen
            // keys are always present. For example, a null runtimeInfo gives cpuUsagePercent = "".
            map["networkType"] = data.networkInfo?.networkType ?: ""
            map["longConnectionStatus"] = data.networkInfo?.longConnectionStatus ?: ""
            // Numbers use Kotlin toString, so the -1.0 CPU default is sent as "-1.0" and a 512 MB
            // figure as "512".
            map["cpuUsagePercent"] = data.runtimeInfo?.cpuUsagePercent?.toString() ?: ""
            map["systemCpuUsagePercent"] = data.runtimeInfo?.systemCpuUsagePercent?.toString() ?: ""
            map["memoryUsedMb"] = data.runtimeInfo?.memoryUsedMb?.toString() ?: ""
            map["systemMemoryUsedMb"] = data.runtimeInfo?.systemMemoryUsedMb?.toString() ?: ""
            map["memoryTotalMb"] = data.runtimeInfo?.memoryTotalMb?.toString() ?: ""
            map["batteryLevelPercent"] = data.runtimeInfo?.batteryLevelPercent?.toString() ?: ""
            map["gameCode"] = data.gameInfo?.gameCode ?: ""
            map["gameUrl"] = data.gameInfo?.gameUrl ?: ""
            map["webViewVersion"] = data.webContainerInfo?.webViewVersion ?: ""
            map["scene"] = data.sceneInfo?.scene ?: ""
            map["roomId"] = data.sceneInfo?.roomId ?: ""

            val soraka = Soraka
            soraka.reportInfoWithExt("GAME_EXCEPTION_REPORT", "report", "report", null, map)
            soraka.uploadAll()
        } catch (_: Throwable) {
        }
    }
}
