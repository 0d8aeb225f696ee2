/*
 * Samples this process's CPU share and memory (PSS) from procfs and sysfs. On API 26 and above,
 * CPU share compares the process's tick time against summed per-core frequency-state and
 * idle-state times; below that it compares against the aggregate line of /proc/stat. Both paths
 * feed calculateCpuUsage, which keeps the previous totals in two fields, so the first reading
 * after construction only sets a baseline and returns 0. sampleUsageSnapshot takes that baseline,
 * sleeps one clock tick, then returns (cpu percent, PSS in MB).
 */
package com.bx.soraka.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import androidx.annotation.RequiresApi
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.RandomAccessFile

internal class ResourceUsageSnapshot {

    companion object {
        // Milliseconds per clock tick, at least 5
        val CLOCK_TICK_MILLIS = (1000 / Os.sysconf(OsConstants._SC_CLK_TCK)).let {
            if (it < 5) 5L else it
        }
    }

    /**
     * Both zero means no baseline yet.
     */
    private var lastAppCpuTime = 0L
    private var lastCpuTime = 0L

    fun calculateCpuUsage(appCpuTime: Long, totalCpuTime: Long): Int {
        // Returns -1 because readProcessCpuTime returns 0 when parsing fails.
        if (appCpuTime == 0L || totalCpuTime == 0L) {
            return -1
        }
        if (lastAppCpuTime == 0L && lastCpuTime == 0L) {
            lastAppCpuTime = appCpuTime
            lastCpuTime = totalCpuTime
            return 0
        }
        // Avoids dividing by zero; the baseline is left unchanged.
        if (totalCpuTime - lastCpuTime == 0L) return 0
        // Example: an app delta of 30 over a total delta of 200 gives 15, truncated by toInt.
        val cpuUsage = (appCpuTime - lastAppCpuTime) * 100f / (totalCpuTime - lastCpuTime)
        lastAppCpuTime = appCpuTime
        lastCpuTime = totalCpuTime
        return cpuUsage.toInt()
    }

    fun measureCpuUsage() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        measureCpuUsageByFrequency()
    } else {
        measureCpuUsageFromProcStat()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun measureCpuUsageByFrequency(): Int {
        // Turns process ticks into milliseconds.
        val appCpuTime = readProcessCpuTime() * CLOCK_TICK_MILLIS
        val coreSize = getCoreCount()
        val activeCpuTime = getActiveCpuTime(coreSize)
        return calculateCpuUsage(appCpuTime, activeCpuTime)
    }

    fun readProcessCpuTime(): Long {
        // Split on single spaces, indices 13 and 14 are utime and stime, in clock ticks.
        val cpuLine = RandomAccessFile(File("/proc/${Process.myPid()}/stat"), "r").use {
            it.readLine().split(" ")
        }
        // utime + stime
        return try {
            cpuLine[13].toLong() + cpuLine[14].toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    fun getCoreCount(): Int {
        // Keeps cpu followed by digits (cpu0 to cpu7 gives 8); cpufreq and cpuidle fail the digit
        // check.
        val cpuDirectories = File("/sys/devices/system/cpu").listFiles { file ->
            if (file.name.startsWith("cpu")) {
                val name = file.name
                TextUtils.isDigitsOnly(name.substring(3, name.length))
            } else {
                false
            }
        }
        // listFiles returns null when the directory can't be listed.
        return if (cpuDirectories == null) {
            Runtime.getRuntime().availableProcessors()
        } else {
            cpuDirectories.size
        }
    }

    fun getActiveCpuTime(coreSize: Int): Long {
        var activeCpuTime = 0L
        var idleCpuTime = 0L

        for (coreIndex in 0 until coreSize) {
            try {
                FileReader(File("/sys/devices/system/cpu/cpu$coreIndex/cpufreq/stats/time_in_state")).use {
                    it.forEachLine {
                        val time = it.split(" ")
                        // Each line is a frequency followed by a time; only the time is summed.
                        activeCpuTime += time[1].toLong() * CLOCK_TICK_MILLIS
                    }
                }
                val cpuDirectories = File("/sys/devices/system/cpu/cpu$coreIndex/cpuidle").listFiles { file, name ->
                    if (name.startsWith("state")) {
                        TextUtils.isDigitsOnly(name.substring(6, name.length))
                    } else {
                        false
                    }
                } ?: continue
                for (idleFile in cpuDirectories) {
                    val timeFile = File(idleFile.absolutePath, "time")
                    BufferedReader(FileReader(timeFile)).use {
                        // Divides each idle state's time by 1000 before adding it.
                        idleCpuTime += it.readLine().toLong() / 1000
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure stops the loop, and the sums gathered so far are returned.
                break
            }
        }
        return activeCpuTime + idleCpuTime
    }

    fun getTotalPssMb(context: Context): Int {
        return try {
            // Above Android P, reads the current process directly; otherwise asks ActivityManager
            // by pid.
            val memoryInfo = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Debug.MemoryInfo().also {
                    Debug.getMemoryInfo(it)
                }
            } else {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val infos = activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
                if (infos.isEmpty()) null else infos[0]
            }
            // totalPss is in KB, so 204800 becomes 200 MB; a missing value gives 0 and an
            // exception gives -1.
            val memoryUsageValue = memoryInfo?.totalPss ?: 0
            val memoryUsageMb = if (memoryUsageValue >= 0) memoryUsageValue / 1024f else 0f
            memoryUsageMb.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun getUsageSnapshot(context: Context) = measureCpuUsage() to getTotalPssMb(context)

    fun sampleUsageSnapshot(context: Context): Pair<Int, Int> {
        // Sets the CPU baseline; the result is discarded.
        getUsageSnapshot(context)
        try {
            // An interruption is only logged, and the second reading is still taken.
            Thread.sleep(CLOCK_TICK_MILLIS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return getUsageSnapshot(context)
    }

    fun measureCpuUsageFromProcStat(): Int {
        try {
            // The first line reads "cpu" then two spaces, so index 1 is empty and indices 2 to 8
            // are user, nice, system, idle, iowait, irq and softirq.
            val cpuLine = RandomAccessFile(File("/proc/stat"), "r").use {
                it.readLine().split(" ")
            }
            val totalCpuTime =
                cpuLine[2].toLong() +
                    cpuLine[3].toLong() +
                    cpuLine[4].toLong() +
                    cpuLine[5].toLong() +
                    cpuLine[6].toLong() +
                    cpuLine[7].toLong() +
                    cpuLine[8].toLong()
            // Both values are in clock ticks here, so no scaling is needed.
            return calculateCpuUsage(readProcessCpuTime(), totalCpuTime)
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }
}
