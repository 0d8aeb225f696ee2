/*
 * Builds a snapshot for a game exception report from the caller's params and live device readings:
 * network type, process and system CPU and memory use, battery level and WebView version. Every
 * public method first asks PatchDispatcher with its own index, and when the dispatch result is
 * supported it returns that result unchanged and skips its own logic. buildExceptionReport calls
 * the getters, and each getter that reads the device catches its own exceptions and returns 0,
 * -1.0, "" or null, so one failed reading does not abort the report. The Context comes from
 * EnvironmentService unless a caller passes one in.
 */
package com.velvatra.android.xbox.report

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Process
import android.webkit.WebView

import com.velvatra.android.xbox.report.cpu.CPUUtilImplO
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

object MonitorUtils {

    fun buildExceptionReport(params: GameExceptionReportParams): GameExceptionReportData {
        // The last dispatch argument is this method's own index: 0 here, rising by one per method
        // up to 9 in getWebViewVersion.
        val patchResult = PatchDispatcher.dispatch(arrayOf(params), this, false, 8366, 0)
        if (patchResult.isSupported)
            return patchResult.result as com.velvatra.android.xbox.report.GameExceptionReportData
        val data = GameExceptionReportData()
        // The timestamp is set before the try block, so it is kept even when building a section
        // throws.
        data.occurredAt = System.currentTimeMillis()
        try {
            // When no context is available, the memory and battery fields keep the defaults of
            // GameExceptionRuntimeInfo.
            val context = EnvironmentService.getInstance()?.context
            val networkInfo = GameExceptionNetworkInfo().apply {
                networkType = MonitorUtils.getNetworkType()
                // An empty status from the caller is reported as "DISCONNECTED".
                longConnectionStatus = if (params.longConnectionStatus.isEmpty()) "DISCONNECTED" else params.longConnectionStatus
            }
            data.networkInfo = networkInfo
            val runtimeInfo = GameExceptionRuntimeInfo().apply {
                cpuUsagePercent = MonitorUtils.getCpuUsagePercent()
                systemCpuUsagePercent = MonitorUtils.getSystemCpuUsagePercent()
                if (context != null) {
                    // getMemoryUsedMb returns an Int, so it is widened to the Long field here.
                    memoryUsedMb = MonitorUtils.getMemoryUsedMb(Process.myPid(), context).toLong()
                    systemMemoryUsedMb = MonitorUtils.getSystemMemoryUsedMb(context)
                    memoryTotalMb = MonitorUtils.getMemoryTotalMb(context)
                    batteryLevelPercent = MonitorUtils.getBatteryLevelPercent(context)
                }
            }
            data.runtimeInfo = runtimeInfo
            val gameInfo = GameExceptionGameInfo().apply {
                gameCode = params.gameCode
                gameUrl = params.gameUrl
            }
            data.gameInfo = gameInfo
            data.webContainerInfo = GameExceptionWebContainerInfo().apply {
                webViewVersion = MonitorUtils.getWebViewVersion()
            }
            data.sceneInfo = GameExceptionSceneInfo().apply {
                scene = params.scene
                roomId = params.roomId
            }
        } catch (e: Exception) {
            // Make sure the parts taken straight from the params are still reported
            if (data.sceneInfo == null) {
                data.sceneInfo = GameExceptionSceneInfo().apply {
                    scene = params.scene
                    roomId = params.roomId
                }
            }
            if (data.gameInfo == null) {
                data.gameInfo = GameExceptionGameInfo().apply {
                    gameCode = params.gameCode
                    gameUrl = params.gameUrl
                }
            }
            // Runtime info falls back to a default object. Network and web container info are not
            // filled in again, so they can stay null if an exception came before they were
            // assigned.
            if (data.runtimeInfo == null) {
                data.runtimeInfo = GameExceptionRuntimeInfo()
            }
        }
        return data
    }

    fun getBatteryLevelPercent(context: Context): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 8366, 1)
        if (patchResult.isSupported)
            return patchResult.result as Int
        return try {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            val value = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // A missing BatteryManager or a negative reading is reported as 0.
            if (value != null && value >= 0) value else 0
        } catch (e: Exception) {
            0
        }
    }

    fun getMemoryUsedMb(pid: Int, context: Context): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(pid, context), this, false, 8366, 2)
        if (patchResult.isSupported)
            return patchResult.result as Int
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return 0
            val memoryInfo = activityManager.getProcessMemoryInfo(intArrayOf(pid))
            // totalPss is in kilobytes, and integer division turns it into whole megabytes. For
            // example, 153900 KB / 1024 gives 150.
            if (memoryInfo != null && memoryInfo.isNotEmpty()) memoryInfo[0].totalPss / 1024 else 0
        } catch (e: Exception) {
            0
        }
    }

    fun getSystemMemoryUsedMb(context: Context): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 8366, 3)
        if (patchResult.isSupported)
            return patchResult.result as Long
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return 0
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // totalMem and availMem are bytes. For example, 4 GiB total minus 1 GiB available
            // gives 3072 MB. A result that is not positive is reported as 0.
            val used = memoryInfo.totalMem - memoryInfo.availMem
            if (used > 0) used / (1024 * 1024) else 0L
        } catch (e: Exception) {
            0L
        }
    }

    fun getMemoryTotalMb(context: Context): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 8366, 4)
        if (patchResult.isSupported)
            return patchResult.result as Long
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return 0
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Integer division truncates, so 3.9 GiB of memory is reported as 3993 MB rather than
            // rounded up.
            memoryInfo.totalMem / (1024 * 1024)
        } catch (e: Exception) {
            0L
        }
    }

    fun getNetworkType(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8366, 5)
        if (patchResult.isSupported)
            return patchResult.result as String
        return try {
            // With no environment context, the result is an empty string, the same as on failure.
            val context = EnvironmentService.getInstance()?.context ?: return ""
            val networkType = NetworkUtils.getNetworkTypeName(context) ?: ""
            when {
                // "wifi" in any letter case maps to "WIFI". Other names are upper-cased with the
                // default locale, and a null name becomes "".
                networkType.equals("wifi", ignoreCase = true) -> "WIFI"
                else -> networkType.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getCpuUsagePercent(): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8366, 6)
        if (patchResult.isSupported)
            return patchResult.result as Double
        return try {
            // Below API level 26 (Android O), -1.0 is returned, which is the same value used for a
            // failed reading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                roundPercent(CPUUtilImplO.getCpuUsage().toDouble())
            } else {
                -1.0
            }
        } catch (e: Exception) {
            -1.0
        }
    }

    fun getSystemCpuUsagePercent(): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8366, 7)
        if (patchResult.isSupported)
            return patchResult.result as Double
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The system-wide figure comes from getCpuFreqUsage and then goes through the same
                // rounding and sentinel rules as the process figure.
                roundPercent(CPUUtilImplO.getCpuFreqUsage().toDouble())
            } else {
                -1.0
            }
        } catch (e: Exception) {
            -1.0
        }
    }

    // Rounds to two decimals and clamps to 0..100; a negative usage is reported as -1
    fun roundPercent(usage: Double): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOf(usage), this, false, 8366, 8)
        if (patchResult.isSupported)
            return patchResult.result as Double
        // For example, 37.456 becomes round(3745.6) = 3746, then 37.46. A value of 123.4 is
        // clamped to 100.0, and -5 becomes -1.0.
        return if (usage < 0) -1.0 else max(0.0, min(100.0, Math.round(usage * 100) / 100.0))
    }

    fun getWebViewVersion(): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 8366, 9)
        if (patchResult.isSupported)
            return patchResult.result as String?
        return try {
            // Before Android O, the version is read from the PackageInfo of that fixed package
            // name. If the package is not installed, getPackageInfo throws, and the catch block
            // returns null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val context = EnvironmentService.getInstance()?.context ?: return null
                val packageInfo = context.packageManager.getPackageInfo("com.google.android.webview", 0)
                packageInfo?.versionName
            } else {
                // On O and later, the platform reports whichever WebView package is active. A null
                // package gives a null version.
                val currentWebViewPackage = WebView.getCurrentWebViewPackage()
                currentWebViewPackage?.versionName
            }
        } catch (e: Exception) {
            null
        }
    }
}
