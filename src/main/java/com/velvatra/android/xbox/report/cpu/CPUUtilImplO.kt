/*
 * Measures CPU load for the current process and CPU frequency load across cores, reading /proc and
 * /sys. getCpuUsage takes two samples of the process's CPU ticks from /proc/<pid>/stat, 300 ms
 * apart. It turns them into seconds with the clock tick rate, then divides by wall time and core
 * count. getCpuFreqUsage compares the sum of each core's current scaling frequency with the sum of
 * their maximum frequencies. Both paths get the core count from getCpuCount, which caches it in
 * cachedCpuCount after the first computation; failures mostly surface as -1, or as 0 for a single
 * core's frequency.
 */
package com.velvatra.android.xbox.report.cpu

import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import android.util.SparseIntArray
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

object CPUUtilImplO {

    /**
     * Holds -1 until getCpuCount stores a count, and nothing here resets it afterwards. It is
     * volatile so other threads see the stored value, though concurrent first calls may each
     * compute it.
     */
    @Volatile
    @JvmField
    var cachedCpuCount: Int = -1

    @JvmField
    val cpuDirFilter: FileFilter = CpuFilter.instance

    // Accepts entries named "cpu" followed only by digits (cpu0, cpu1, ...).
    private class CpuFilter : FileFilter {
        override fun accept(file: File): Boolean {
            val name = file.name
            if (name.startsWith("cpu")) {
                // A bare "cpu" passes because the loop never runs, while "cpufreq" is rejected at
                // the 'f'.
                for (index in 3 until name.length) {
                    if (!name[index].isDigit()) return false
                }
                return true
            }
            return false
        }
        companion object {
            val instance = CpuFilter()
        }
    }

    /**
     * Blocks the calling thread for about 300 ms. The result is the process's share of all cores
     * as a percentage from 0 to 100, or -1 when any sample or step fails.
     */
    fun getCpuUsage(): Float {
        return try {
            val clockTicks = getClockTicks()
            // Clamped to at least 1 so the per-core division below cannot divide by zero.
            val cpuCount = getCpuCount().coerceAtLeast(1)
            val startElapsed = SystemClock.elapsedRealtime()
            val startCpu = readProcessCpuTime()
            if (startCpu < 0) return -1f
            Thread.sleep(300)
            val endElapsed = SystemClock.elapsedRealtime()
            val endCpu = readProcessCpuTime()
            if (endCpu < 0) return -1f
            val timeSec = (endElapsed - startElapsed) / 1000.0
            if (timeSec <= 0.0 || clockTicks <= 0) return -1f
            val cpuDiffTicks = endCpu - startCpu
            if (cpuDiffTicks < 0.0) return -1f
            val cpuTimeSec = cpuDiffTicks / clockTicks.toDouble()
            // Example: 30 ticks at 100 ticks per second is 0.3 s of CPU; over 0.3 s elapsed on 4
            // cores that gives 0.3 / 0.3 / 4 * 100 = 25%.
            val utilization = (cpuTimeSec / timeSec / cpuCount.toDouble() * 100.0).toFloat()
            utilization.coerceIn(0f, 100f)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that Thread.sleep cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt()
            -1f
        } catch (t: Throwable) {
            -1f
        }
    }

    fun getCpuCount(): Int {
        if (cachedCpuCount == -1) {
            // Tries "possible", then "present", then counting cpuN directories; any failure gives -1.
            val count = try {
                var count = parseCpuRange("/sys/devices/system/cpu/possible") ?: -1
                if (count == -1) {
                    count = parseCpuRange("/sys/devices/system/cpu/present") ?: -1
                }
                if (count == -1) {
                    val cpuDir = File("/sys/devices/system/cpu/")
                    val files = cpuDir.listFiles(cpuDirFilter)
                    count = files?.size ?: -1
                }
                count
            } catch (e: Exception) {
                -1
            }
            // If every sysfs source fails, the count falls back to the runtime's processor count,
            // so the cached value is never left at -1.
            cachedCpuCount = if (count == -1) Runtime.getRuntime().availableProcessors() else count
        }
        return cachedCpuCount
    }

    /**
     * Accepts only a first line shaped like "0-N" and returns N+1, so "0-7" gives 8. A single "0"
     * or a list such as "0-3,5" gives null, which makes getCpuCount try the next source.
     */
    fun parseCpuRange(fileLocation: String): Int? {
        var inputStream: FileInputStream? = null
        return try {
            val cpuRange = FileInputStream(fileLocation).also { inputStream = it }
            val bufferedReader = BufferedReader(InputStreamReader(cpuRange))
            val range = bufferedReader.readLine()
            bufferedReader.close()
            if (range.isNullOrEmpty() || !range.matches(Regex("^0-\\d+$"))) {
                return null
            }

            val endIndex = range.substring(2)
            Integer.valueOf(endIndex.toInt() + 1)
        } catch (e: IOException) {
            null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Reads up to 128 bytes and parses only the leading digits, so "1804800\n" gives 1804800
     * (cpufreq reports kHz). A missing or unreadable file, no leading digit, or any exception
     * gives 0.
     */
    fun getCurrentFreq(core: Int): Int {
        var curFreq = 0
        var inputStream: FileInputStream? = null
        try {
            val curFile = File("/sys/devices/system/cpu/cpu$core/cpufreq/scaling_cur_freq")
            if (curFile.exists() && curFile.canRead()) {
                val array = ByteArray(128)
                inputStream = FileInputStream(curFile)
                val read = inputStream.read(array)
                var end = 0
                while (end < read) {
                    val c = array[end].toChar()
                    if (!Character.isDigit(c)) {
                        break
                    }
                    end++
                }
                if (end > 0) {
                    val freqStr = String(array, 0, end)
                    curFreq = freqStr.toInt()
                }
            }
        } catch (t: Exception) {
            // ignore
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
        return curFreq
    }

    fun getCurrentFreqs(): SparseIntArray {
        val sparseArray = SparseIntArray()
        return try {
            // Keys run from 0 to getCpuCount()-1, and offline cores whose cpufreq file is absent
            // store 0.
            for (index in 0 until getCpuCount()) {
                sparseArray.put(index, getCurrentFreq(index))
            }
            sparseArray
        } catch (e: Exception) {
            sparseArray
        }
    }

    /**
     * Opening the stream sits outside the try, so a file that vanishes after the exists check
     * throws FileNotFoundException to the caller. Read or parse errors give 0.
     */
    @Throws(FileNotFoundException::class)
    fun getMaxFreq(core: Int): Int {
        var maxFreq = 0
        val array = ByteArray(128)
        val maxFile = File("/sys/devices/system/cpu/cpu$core/cpufreq/cpuinfo_max_freq")
        if (maxFile.exists() && maxFile.canRead()) {
            val inputStream = FileInputStream(maxFile)
            try {
                val read = inputStream.read(array)
                var end = 0
                while (end < read) {
                    val c = array[end].toChar()
                    if (Character.isDigit(c).not()) {
                        break
                    }
                    end++
                }
                if (end > 0) {
                    val freqStr = String(array, 0, end)
                    maxFreq = freqStr.toInt()
                }
            } catch (t: Exception) {
            } finally {
                try {
                    inputStream.close()
                } catch (e: Exception) {
                }
            }
        }
        return maxFreq
    }

    fun getMaxFreqs(): SparseIntArray {
        val sparseArray = SparseIntArray()
        return try {
            for (index in 0 until getCpuCount()) {
                sparseArray.put(index, getMaxFreq(index))
            }
            sparseArray
        } catch (e: Exception) {
            // An exception from getMaxFreq stops the loop, so the array returned may hold only the
            // cores read before it.
            sparseArray
        }
    }

    fun getCpuFreqUsage(): Float {
        return try {
            val currentFreqs = getCurrentFreqs()
            val ratio = computeFreqRatio(currentFreqs)
            // Any negative ratio from computeFreqRatio is reported as -1.
            if (ratio < 0f) -1f else ratio
        } catch (t: Throwable) {
            -1f
        }
    }

    /**
     * Example: current {0: 1000000, 1: 500000} against max {0: 2000000, 1: 2000000} gives 1500000
     * * 100 / 4000000 = 37.5. A zero max sum returns -1, and the result is not clamped to 100.
     */
    fun computeFreqRatio(curs: SparseIntArray): Float {
        val maxFreqs = getMaxFreqs()
        var maxSum = 0f
        for (index in 0 until maxFreqs.size()) {
            maxSum += maxFreqs.get(maxFreqs.keyAt(index)).toFloat()
        }
        if (maxSum <= 0f) {
            return -1f
        }
        var curSum = 0f
        for (index in 0 until curs.size()) {
            curSum += curs.get(curs.keyAt(index)).toFloat()
        }
        return (curSum * 100f) / maxSum
    }

    // Sums utime, stime, cutime and cstime from a /proc/<pid>/stat line.
    fun parseTotalCpuTime(line: String?): Double {
        if (line.isNullOrEmpty()) {
            return -1.0
        }
        // Splits after the last ')' because the command name in parentheses can itself contain
        // spaces or ')'.
        val closeParen = line.lastIndexOf(')')
        if (closeParen < 0 || closeParen >= line.length - 1) {
            return -1.0
        }
        val afterParen = line.substring(closeParen + 1).trim()
        val split = afterParen.split(Regex("\\s+"))
        // After the parenthesis, token 0 is the state field, so tokens 11 to 14 are utime, stime,
        // cutime and cstime; at least 15 tokens are required.
        if (split.size <= 14) {
            return -1.0
        }
        return try {
            val utime = split[11].toDouble()
            val stime = split[12].toDouble()
            val cutime = split[13].toDouble()
            val cstime = split[14].toDouble()
            utime + stime + cutime + cstime
        } catch (e: NumberFormatException) {
            -1.0
        }
    }

    /**
     * Falls back to 100 ticks per second when sysconf fails or returns a non-positive value.
     */
    fun getClockTicks(): Long {
        return try {
            val ticks = Os.sysconf(OsConstants._SC_CLK_TCK)
            if (ticks > 0) ticks else 100L
        } catch (t: Throwable) {
            100L
        }
    }

    /**
     * Parses only the first line of this process's stat file. A missing or unreadable file, or any
     * exception, gives -1, which getCpuUsage treats as a failed sample.
     */
    fun readProcessCpuTime(): Double {
        return try {
            val statFile = File("/proc/${Process.myPid()}/stat")
            if (statFile.exists() && statFile.canRead()) {
                val text = statFile.inputStream().bufferedReader(Charsets.UTF_8)
                text.use {
                    parseTotalCpuTime(it.readLine())
                }
            } else {
                -1.0
            }
        } catch (e: Exception) {
            -1.0
        }
    }
}
