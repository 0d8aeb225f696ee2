/*
 * Gathers device and app readings for monitoring: memory percentages, battery level, charging
 * state, power-save mode, CPU usage and frequency, SIM details, the app name and a URL's resolved
 * host address. Every method first passes its arguments to PatchDispatcher.dispatch and returns
 * that result when isSupported is true. Otherwise it runs its own body between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one number. Several readings come back as strings rather than
 * numbers, and several methods catch failures and return a fallback instead of throwing. The
 * object also holds one shared Status instance.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.telephony.TelephonyManager
import android.util.Log

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.yline.cpu.CPUUtilImpl
import com.yline.cpu.CPUUtilImplO
import com.velvatra.avenger.base.PatchDispatcher

import java.math.BigDecimal
import java.net.InetAddress
import java.net.URL

object MonitorUtils {
    @JvmField
    val status = Status()

    /**
     * Returns the long parsed from value's text, or defaultValue when value is null, its trimmed
     * text is empty, or parsing fails; getMemoryUsagePercent relies on this to count missing
     * memory stats as zero.
     */
    fun parseLongOrDefault(value: Any?, defaultValue: Long): Long {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(value, defaultValue), this, false, 4588, 11)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(61223)
        var parseLong = defaultValue
        if (value != null) {
            val decodeString = value.toString()
            // Trims the text so that blank values keep the default
            var i = 0
            var startFound = false
            var length = decodeString.length - 1
            // Moves i forward past leading characters at or below space, then moves length
            // backward past trailing ones. For "42", i stays 0 and length stays 1. For two spaces,
            // i reaches 2 and the loop ends with an empty range.
            while (i <= length) {
                var charAt = decodeString[if (startFound) length else i]
                val isBlank = charAt <= ' '.code.toChar()
                if (startFound) {
                    if (!isBlank) {
                        break
                    }
                    length--
                } else if (isBlank) {
                    i++
                } else {
                    startFound = true
                }
            }
            // Only text with something left after trimming is handed to toLong; a failed parse
            // leaves parseLong at defaultValue.
            if ("" != decodeString.subSequence(i, length + 1).toString()) {
                try {
                    parseLong = value.toString().toLong()
                } catch (e: Exception) {
                    try {
                        parseLong = value.toString().toLong()
                    } catch (e2: Exception) {
                        try {
                            parseLong = value.toString().toLong()
                        } catch (e3: Exception) {
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(61223)
        return parseLong
    }

    /**
     * Returns this process's memory use as a whole-number percent of total device memory, as a
     * string.
     */
    fun getMemoryUsagePercent(context: Context): String {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 10)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(61222)
        val activityManager = context.getSystemService("activity") as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // The system-wide total is the denominator, while the numerator comes only from this
        // process's stats below.
        val totalMem = memoryInfo.totalMem
        var usedMem = 0L
        try {
            val processMemoryInfo =
                (context.getSystemService("activity") as ActivityManager).getProcessMemoryInfo(
                    intArrayOf(
                        Process.myPid()
                    )
                )
            if (processMemoryInfo.size > 0) {
                // getMemoryStat returns null for a key it does not know, which parseLongOrDefault
                // turns into 0, so a missing stat lowers the sum instead of failing.
                val memoryStat = processMemoryInfo[0].getMemoryStat("summary.java-heap")
                val memoryStat2 = processMemoryInfo[0].getMemoryStat("summary.native-heap")
                val memoryStat3 = processMemoryInfo[0].getMemoryStat("summary.graphics")
                val memoryStat4 = processMemoryInfo[0].getMemoryStat("summary.stack")
                val memoryStat5 = processMemoryInfo[0].getMemoryStat("summary.code")
                val memoryStat6 = processMemoryInfo[0].getMemoryStat("summary.system")
                // Memory stats are given in kB
                val usedKb =
                    parseLongOrDefault(memoryStat, 0L) + (parseLongOrDefault(
                        memoryStat2,
                        0L
                    ) + parseLongOrDefault(
                        memoryStat3,
                        0L
                    ) + parseLongOrDefault(
                        memoryStat4,
                        0L
                    ) + parseLongOrDefault(
                        memoryStat5,
                        0L
                    ) + parseLongOrDefault(memoryStat6, 0L))
                // A negative sum is ignored, leaving usedMem at 0. Example: 512000 kB becomes
                // 524288000 bytes, and against 4294967296 total bytes that gives 12.2, which toInt
                // truncates to "12".
                if (usedKb >= 0) {
                    usedMem = usedKb * 1024
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // usedMem is assigned only as the try block's last step, so this path always sees it
            // as 0 and reports "0" for any positive totalMem.
            val percent =
                usedMem.toDouble() / totalMem.toDouble() * 100
            AppMethodBeat.o(61222)
            return BigDecimal(percent).toInt().toString()
        }
        val percent =
            usedMem.toDouble() / totalMem.toDouble() * 100
        AppMethodBeat.o(61222)
        return BigDecimal(percent).toInt().toString()
    }

    /**
     * Returns the app's label resource from its package info. Any failure, such as getString
     * throwing on a zero labelRes, returns ProjectConfigServiceImpl.getStringSetting8's value
     * instead.
     */
    fun getAppName(context: Context): String {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 7)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(61219)
        try {
            val appName = context.resources.getString(
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).applicationInfo.labelRes
            )
            AppMethodBeat.o(61219)
            return appName
        } catch (e: Exception) {
            e.printStackTrace()
            val defaultAppName = ProjectConfigServiceImpl.getStringSetting8("示例应用")
            AppMethodBeat.o(61219)
            return defaultAppName
        }
    }

    /**
     * Reads one integer property from the battery manager and returns it as text.
     */
    fun getBatteryLevel(context: Context): String? {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 5)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(61216)
        val bm = context.getSystemService("batterymanager") as BatteryManager?
        val valueOf: String? = bm?.getIntProperty(4).toString()
        AppMethodBeat.o(61216)
        return valueOf
    }

    /**
     * Returns false when the power service is unavailable, otherwise the system's power-save flag.
     */
    fun isPowerSaveMode(context: Context): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 4)
        if (result.isSupported) {
            return (result.result as Boolean)
        }
        AppMethodBeat.i(61215)
        val powerManager = context.getSystemService("power") as PowerManager?
        val isPowerSaveMode = if (powerManager != null) powerManager.isPowerSaveMode else false
        AppMethodBeat.o(61215)
        return isPowerSaveMode
    }

    /**
     * Encodes charging as text: "2" while charging and "1" for any other battery status. It
     * returns null when the battery manager is unavailable and an empty string below API 26.
     */
    fun getChargingState(context: Context): String? {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 6)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(61218)
        val isCharging: String?
        if (Build.VERSION.SDK_INT >= 26) {
            val bm = context.getSystemService("batterymanager") as BatteryManager?
            isCharging = if (bm != null) {
                if (bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) == BatteryManager.BATTERY_STATUS_CHARGING) "2" else "1"
            } else null
        } else {
            isCharging = ""
        }
        AppMethodBeat.o(61218)
        return isCharging
    }

    // 获取手机当前cpu使用率
    fun getCpuUsage(): Float {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4588, 15)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(61227)
        // On API 26 and above CPUUtilImplO supplies the value, otherwise CPUUtilImpl. Any
        // Throwable yields 0.0f, and finally runs AppMethodBeat.o on both return paths.
        try {
            return if (Build.VERSION.SDK_INT >= 26) {
                CPUUtilImplO.getCpuUsage()
            } else {
                CPUUtilImpl.getCpuUsage()
            }
        } catch (e: Throwable) {
            return 0.0f
        } finally {
            AppMethodBeat.o(61227)
        }
    }

    // 获取cpu当前频率
    fun getCpuFrequency(): Float {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4588, 16)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(61228)
        // Uses the same API 26 split and 0.0f fallback as getCpuUsage; finally closes the
        // AppMethodBeat pair whether or not the call throws.
        try {
            return if (Build.VERSION.SDK_INT >= 26) {
                CPUUtilImplO.getCpuFrequency()
            } else {
                CPUUtilImpl.getCpuFrequency()
            }
        } catch (e: Throwable) {
            return 0.0f
        } finally {
            AppMethodBeat.o(61228)
        }
    }

    /**
     * Resolves the URL's host to an IP address string, logging the host under the "LiveMonitor"
     * tag first.
     */
    fun getHostAddress(url: String?): String? {
        val result = PatchDispatcher.dispatch(arrayOf(url), this, false, 4588, 2)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(61213)
        try {
            val parsedUrl = URL(url)
            Log.d("LiveMonitor", parsedUrl.getHost())
            // InetAddress.getByName may block on a DNS lookup. A null or malformed url, or a host
            // that cannot be resolved, throws and ends in "unknown".
            val byName = InetAddress.getByName(parsedUrl.getHost())
            val hostAddress = byName?.hostAddress ?: "unknown"
            AppMethodBeat.o(61213)
            return hostAddress
        } catch (e: Exception) {
            AppMethodBeat.o(61213)
            return "unknown"
        }
    }

    /**
     * Returns TelephonyManager's SIM operator code as given, with no fallback.
     */
    fun getSimOperator2(context: Context): String {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(61212)
        val simOperator = (context.getSystemService("phone") as TelephonyManager).simOperator
        AppMethodBeat.o(61212)
        return simOperator
    }

    /**
     * Returns TelephonyManager's SIM operator display name as given, with no fallback.
     */
    fun getSimOperatorName2(context: Context): String {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(61211)
        val simOperatorName = (context.getSystemService("phone") as TelephonyManager).simOperatorName
        AppMethodBeat.o(61211)
        return simOperatorName
    }

    /**
     * Unlike getMemoryUsagePercent, this measures system-wide use. For 8000 total and 2000
     * available, (8000 - 2000) / 8000 * 100 = 75.0, returned as "75", and toInt drops any
     * fraction.
     */
    fun getMemoryUsedPercent(context: Context): String {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 12)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(61224)
        val activityManager = context.getSystemService("activity") as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val availMem = memoryInfo.availMem
        val totalMem = memoryInfo.totalMem
        val percent = (totalMem - availMem).toDouble() / totalMem.toDouble() * 100
        AppMethodBeat.o(61224)
        return BigDecimal(percent).toInt().toString()
    }

    /**
     * Any SIM state other than the two excluded below counts as a SIM being present.
     */
    fun hasSimCard(context: Context): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 4588, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(61214)
        val simState = (context.getSystemService("phone") as TelephonyManager).simState
        // 0 = unknown, 1 = absent
        val hasSim = if (simState == 0 || simState == 1) false else true
        AppMethodBeat.o(61214)
        return hasSim
    }
}
