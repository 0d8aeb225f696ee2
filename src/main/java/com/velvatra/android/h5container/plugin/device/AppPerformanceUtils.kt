/*
 * Gathers a snapshot of app and device performance figures (CPU, memory and battery) into an
 * AppPerformanceData. getPerformanceData is the entry point and calls each getter in turn. The CPU
 * getters delegate to CPUUtilImplO and pass the result through normalizeUsage. The memory and
 * battery getters query ActivityManager, BatteryManager or the sticky battery broadcast through
 * the Context it supplies. Each method first hands its arguments to PatchDispatcher.dispatch and
 * returns the dispatcher's result when isSupported is true, otherwise it runs its own body. Errors
 * inside a body are caught and turned into a sentinel such as -1, -1.0, "-1", 0 or false.
 */
package com.velvatra.android.h5container.plugin.device

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

object AppPerformanceUtils {

    init {
        AppMethodBeat.i(63755)
        AppMethodBeat.o(63755)
    }
    /**
     * Builds a new AppPerformanceData on every call. CPU fields are filled even without a Context.
     * Memory and battery fields are filled only when a Context is available. On Android O and
     * later, getAppCpuUsage sleeps about 300 ms while sampling, so this call blocks its caller for
     * at least that long. Each getter catches its own errors, so the outer catch mainly covers the
     * context lookup, and fields set before a failure keep their values.
     */
    fun getPerformanceData(): AppPerformanceData {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14165, 0)
        if (patchResult.isSupported) {
            return patchResult.result as AppPerformanceData
        }
        AppMethodBeat.i(63542)
        val data = AppPerformanceData()
        try {
            // A null service instance or null context gives null here, so the block below is
            // skipped and those fields keep the defaults that AppPerformanceData gives them.
            val context = EnvironmentService.getInstance()?.context
            data.cpuUsagePercent = getAppCpuUsage()
            data.systemCpuUsagePercent = getDeviceCpuUsage()
            if (context != null) {
                // Uses the pid of the current process, so the PSS figure describes this app rather
                // than the whole device.
                val pid = android.os.Process.myPid()
                data.memoryUsedMb = getAppPssMemoryMb(pid, context).toLong()
                data.systemMemoryUsedMb = getUsedMemoryMb(context)
                data.memoryTotalMb = getTotalMemoryMb(context)
                data.batteryLevelPercent = getBatteryCapacity(context)
                data.charging = isCharging(context)
                data.batteryTemperature = getBatteryTemperature(context)
            }
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63542)
        return data
    }

    /**
     * Returns the process CPU share as a percentage from 0 to 100 with two decimals, or -1.0. A
     * -1f failure from CPUUtilImplO stays -1.0 after normalizeUsage, and versions below O always
     * report -1.0.
     */
    fun getAppCpuUsage(): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14165, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Double
        }
        AppMethodBeat.i(63682)
        var usage = -1.0
        try {
            usage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                normalizeUsage(CPUUtilImplO.getProcessCpuUsage().toDouble())
            } else {
                -1.0
            }
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63682)
        return usage
    }

    /**
     * Same shape as getAppCpuUsage, but the figure is the ratio of current to maximum core
     * frequencies, and it does not sleep.
     */
    fun getDeviceCpuUsage(): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14165, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Double
        }
        AppMethodBeat.i(63691)
        var usage = -1.0
        try {
            usage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                normalizeUsage(CPUUtilImplO.getDeviceCpuUsage().toDouble())
            } else {
                -1.0
            }
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63691)
        return usage
    }

    /**
     * Returns the battery charge percentage. A missing BatteryManager or a negative property value
     * both become 0, so 0 means either an empty battery or an unknown level.
     */
    fun getBatteryCapacity(context: Context): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 14165, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(63573)
        var level = 0
        try {
            val manager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            level = manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
            if (level < 0) {
                level = 0
            }
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63573)
        return level
    }

    /**
     * Returns the battery temperature in degrees Celsius as a string with one decimal, or "-1"
     * when there is no broadcast, the value is out of range or an error occurs.
     */
    fun getBatteryTemperature(context: Context): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 14165, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(63612)
        try {
            // Passing a null receiver registers nothing and only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null if none exists.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (intent == null) {
                AppMethodBeat.o(63612)
                return "-1"
            }
            val raw = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
            // The extra is in tenths of a degree, so the accepted range is -20.0 to 80.0 °C. A
            // missing extra yields Int.MIN_VALUE and is rejected here.
            if (raw < -200 || raw > 800) {
                AppMethodBeat.o(63612)
                return "-1"
            }
            // For example, a raw value of 315 becomes 31.5 and is returned as "31.5".
            val temperature = (raw / 10.0).toString()
            AppMethodBeat.o(63612)
            return temperature
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63612)
        return "-1"
    }

    /**
     * Returns the total PSS of the given pid in MB, using integer division of kilobytes by 1024.
     * For example, 153600 KB gives 150, and anything under 1024 KB gives 0.
     */
    fun getAppPssMemoryMb(pid: Int, context: Context): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(pid, context), this, false, 14165, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(63630)
        var memoryMb = 0
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager == null) {
                AppMethodBeat.o(63630)
                return 0
            }
            val memInfo = activityManager.getProcessMemoryInfo(intArrayOf(pid))
            // Only the first entry is read, because exactly one pid was requested.
            if (!memInfo.isNullOrEmpty()) {
                memoryMb = memInfo[0].totalPss / 1024
            }
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63630)
        return memoryMb
    }

    /**
     * Used system RAM is totalMem minus availMem, in bytes, divided by 1 MiB. For example, 8 GiB
     * total with 3 GiB available gives 5120. A non-positive difference is reported as 0.
     */
    fun getUsedMemoryMb(context: Context): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 14165, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(63648)
        var usedMemory = 0L
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager == null) {
                AppMethodBeat.o(63648)
                return 0
            }
            val mi = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(mi)
            val used = mi.totalMem - mi.availMem
            usedMemory = if (used > 0) used / (1024 * 1024) else 0
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63648)
        return usedMemory
    }

    /**
     * Returns total device RAM in MB. For example, 8589934592 bytes / 1048576 = 8192.
     */
    fun getTotalMemoryMb(context: Context): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 14165, 6)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(63666)
        var totalMemory = 0L
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager == null) {
                AppMethodBeat.o(63666)
                return 0
            }
            val mi = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(mi)
            totalMemory = mi.totalMem / (1024 * 1024)
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63666)
        return totalMemory
    }

    /**
     * Reports charging from the sticky battery broadcast. A null intent or any error gives false.
     */
    fun isCharging(context: Context): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 14165, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(63588)
        try {
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (intent == null) {
                AppMethodBeat.o(63588)
                return false
            }
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A status of charging or full counts as charging, without looking at the plug extra.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                AppMethodBeat.o(63588)
                return true
            }
            // Otherwise, any non-zero plug type counts as charging. A missing extra defaults to 0
            // and gives false.
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
            AppMethodBeat.o(63588)
            return plugged
        } catch (e: Exception) {
            // ignore
        }
        AppMethodBeat.o(63588)
        return false
    }

    private fun normalizeUsage(usage: Double): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOf(usage), this, false, 14165, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Double
        }
        AppMethodBeat.i(63720)
        // A negative input keeps the -1.0 sentinel. Otherwise the value is rounded to two
        // decimals, then clamped to 0..100. For example, 37.456 becomes round(3745.6) / 100.0 =
        // 37.46, and 123.4 becomes 100.0.
        val v = if (usage < 0) -1.0 else Math.max(0.0, Math.min(100.0, Math.round(usage * 100) / 100.0))
        AppMethodBeat.o(63720)
        return v
    }
}
