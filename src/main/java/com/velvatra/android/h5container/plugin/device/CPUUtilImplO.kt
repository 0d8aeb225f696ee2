/*
 * Measures CPU load in two ways from procfs and sysfs. getProcessCpuUsage reads this process's
 * utime, stime, cutime and cstime from /proc/<pid>/stat twice, 300 ms apart. It converts the jiffy
 * difference to CPU seconds using the clock tick rate, then divides by the elapsed wall time and
 * the core count. getDeviceCpuUsage does not measure busy time: it divides the sum of each core's
 * current scaling frequency by the sum of the cores' maximum frequencies. Both paths depend on
 * getCpuCoreCount, which stores its answer in cachedCoreCount after the first call. Each method
 * first consults PatchDispatcher, and failures in its own body become -1, null or 0 instead of
 * exceptions.
 */
package com.velvatra.android.h5container.plugin.device

import android.system.Os
import android.system.OsConstants
import android.util.SparseIntArray

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

object CPUUtilImplO {

    init {
        AppMethodBeat.i(63855)
        AppMethodBeat.o(63855)
    }
    /**
     * 获取当前APP的CPU使用率
     *
     * @return CPU使用率(%)
     */
    fun getProcessCpuUsage(): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(63791)
        try {
            // Ticks per second, used to turn jiffies into CPU seconds. getClockTicks falls back to
            // 100.
            val clockTicks = getClockTicks()
            // Forcing at least one core keeps the division below from dividing by zero.
            val cores = getCpuCoreCount().coerceAtLeast(1)
            // elapsedRealtime is monotonic, so wall-clock changes cannot distort the sample
            // window.
            val wall1Ms = android.os.SystemClock.elapsedRealtime()
            val proc1 = readProcessJiffies()
            if (proc1 < 0) return -1f

            // The two readings must be separated in time. This sleep blocks the calling thread for
            // 300 ms.
            Thread.sleep(300)

            val wall2Ms = android.os.SystemClock.elapsedRealtime()
            val proc2 = readProcessJiffies()
            if (proc2 < 0) return -1f

            val dTSec = (wall2Ms - wall1Ms) / 1000.0
            // A zero-length window or a missing tick rate would divide by zero, so both give -1.
            if (dTSec <= 0.0 || clockTicks <= 0L) return -1f

            val dProcJ = proc2 - proc1
            // A falling jiffy count cannot be turned into a usage figure and is reported as -1.
            if (dProcJ < 0.0) return -1f
            // 百分比式的 “总量CPU使用率”：(ΔCPU_jiffies/CLK_TCK) / ΔT / cores * 100
            val percent = (dProcJ / clockTicks / dTSec / cores * 100.0).toFloat()
            // For example, 12 jiffies at 100 ticks per second over 0.3 s on 8 cores gives 12 / 100
            // / 0.3 / 8 × 100 = 5.0. Results above 100 are capped at 100.
            return percent.coerceIn(0f, 100f)
        } catch (_: InterruptedException) {
            // Restores the thread's interrupt flag that sleep cleared, so code higher up the stack
            // can still see the interruption.
            Thread.currentThread().interrupt()
            return -1f
        } catch (_: Throwable) {
            return -1f
        } finally {
            // Runs on every exit path, including the early -1f returns inside the try block.
            AppMethodBeat.o(63791)
        }
    }

    /** 获取设备 CPU 使用率 */
    fun getDeviceCpuUsage(): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(63782)
        try {
            val usage = computeCpuUsage(getCurrentCpuFreqs())
            // computeCpuUsage returns -1 when no maximum frequency could be read. Any negative
            // value is passed on as -1f.
            return if (usage < 0) -1f else usage
        } catch (_: Throwable) {
            return -1f
        } finally {
            AppMethodBeat.o(63782)
        }
    }

    /**
     * 计算CPU占用率
     *
     * @param curs 频率数组
     * @return CPU占用率
     */
    private fun computeCpuUsage(curs: SparseIntArray): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf(curs), this, false, 14167, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(63829)
        // Maximum frequencies are read from sysfs again on every call, not cached.
        val maxFreqs = getMaxCpuFreqs()
        var total = 0f
        for (i in 0 until maxFreqs.size()) {
            total += maxFreqs.get(maxFreqs.keyAt(i)).toFloat()
        }
        // The total is zero when no core's cpuinfo_max_freq could be read. Returning -1 avoids
        // dividing by zero.
        if (total <= 0f) {
            AppMethodBeat.o(63829)
            return -1f
        }

        var work = 0f
        for (i in 0 until curs.size()) {
            work += curs.get(curs.keyAt(i)).toFloat()
        }
        AppMethodBeat.o(63829)
        // For example, two cores at 2,000,000 maximum each, running at 1,000,000 and 500,000, give
        // 1,500,000 × 100 / 4,000,000 = 37.5. A core whose current frequency reads 0 adds nothing
        // to work but still counts in total.
        return work * 100f / total
    }

    /**
     * 获取/proc/self/stat中对应进程的jiffies
     *
     * @param statLine stat的内容行
     * @return jiffies
     */
    private fun parseCpuJiffies(statLine: String?): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOf(statLine), this, false, 14167, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Double
        }
        AppMethodBeat.i(63826)
        if (statLine.isNullOrEmpty()) {
            AppMethodBeat.o(63826)
            return -1.0
        }
        // The command name is in parentheses and may contain spaces or ')'. Splitting after the
        // last ')' keeps the field positions fixed.
        val rp = statLine.lastIndexOf(')')
        // A ')' at the very end leaves no fields to parse.
        if (rp < 0 || rp >= statLine.length - 1) {
            AppMethodBeat.o(63826)
            return -1.0
        }
        // After the ')', token 0 is the state field, so tokens 11 to 14 are utime, stime, cutime
        // and cstime.
        val parts = statLine.substring(rp + 1).trim().split("\\s+".toRegex())
        // With 14 or fewer tokens, index 14 does not exist.
        if (parts.size <= 14) {
            AppMethodBeat.o(63826)
            return -1.0
        }

        return try {
            val utime = parts[11].toDouble()
            val stime = parts[12].toDouble()
            val cutime = parts[13].toDouble()
            val cstime = parts[14].toDouble()
            // cutime and cstime add the CPU time of waited-for child processes, so the total
            // covers them too.
            utime + stime + cutime + cstime
        } catch (_: NumberFormatException) {
            -1.0
        } finally {
            AppMethodBeat.o(63826)
        }
    }

    // 仅 O+ 使用
    private fun getClockTicks(): Long {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(63799)
        return try {
            // A non-positive sysconf result or any error falls back to 100 ticks per second.
            Os.sysconf(OsConstants._SC_CLK_TCK).let { if (it > 0) it else 100L }
        } catch (_: Throwable) {
            100L
        } finally {
            AppMethodBeat.o(63799)
        }
    }
    private fun readProcessJiffies(): Double {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Double
        }
        AppMethodBeat.i(63816)
        return try {
            val pid = android.os.Process.myPid()
            val f = java.io.File("/proc/$pid/stat")
            if (!f.exists() || !f.canRead()) return -1.0
            // Only the first line is read. use closes the reader before the text is parsed.
            f.inputStream().bufferedReader().use { it.readLine() }.let(::parseCpuJiffies)
        } catch (_: Exception) {
            -1.0
        } finally {
            AppMethodBeat.o(63816)
        }
    }
    /**
     * 获取 cpu 核心数（带缓存），先从 possible/present 拿范围，没有的话才去数 cpu0..cpuN 目录。
     *
     * @return CPU核数
     */
    @Volatile
    private var cachedCoreCount = -1

    /**
     * A cachedCoreCount of -1 means the count has not been computed yet. The last fallback,
     * availableProcessors, always gives a positive value, so after the first call the cache is
     * used. The count comes from the possible range, then the present range, then a count of cpuN
     * directories.
     */
    fun getCpuCoreCount(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 10)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(63846)
        if (cachedCoreCount == -1) {
            try {
                val possible = parseCpuRange("/sys/devices/system/cpu/possible")
                if (possible != null) cachedCoreCount = possible
                if (cachedCoreCount == -1) {
                    val present = parseCpuRange("/sys/devices/system/cpu/present")
                    if (present != null) cachedCoreCount = present
                }
                cachedCoreCount = if (cachedCoreCount != -1) {
                    cachedCoreCount
                } else {
                    // Counts entries accepted by CpuFilter. If listFiles returns null, the count
                    // becomes -1 so the final fallback applies.
                    val cpuFiles = File("/sys/devices/system/cpu/").listFiles(cpuFilter)
                    cpuFiles?.size ?: -1
                }
            } catch (_: Exception) {
                // An error while reading sysfs discards any partial result and leads to
                // availableProcessors.
                cachedCoreCount = -1
            }

            if (cachedCoreCount == -1) {
                cachedCoreCount = Runtime.getRuntime().availableProcessors()
            }
        }
        return cachedCoreCount.also { AppMethodBeat.o(63846) }
    }

    /**
     * 获取给定文件的内容，并根据模式匹配来提取一个整数。
     *
     * @param fileLocation 文件位置
     * @return 从文件中提取的整数，如果没有匹配，则为null
     */
    private fun parseCpuRange(fileLocation: String): Int? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(fileLocation), this, false, 14167, 11)
        if (patchResult.isSupported) {
            return patchResult.result as Int?
        }
        AppMethodBeat.i(63849)
        var input: FileInputStream? = null
        try {
            input = FileInputStream(fileLocation)
            val buf = BufferedReader(InputStreamReader(input))
            val range = buf.readLine()
            buf.close()

            // Only the "0-N" form is accepted. A single "0" or a list such as "0-3,5" returns
            // null, and the caller then tries the next source.
            if (range == null || range.isEmpty() || !range.matches("^0-\\d+$".toRegex())) {
                return null
            }

            val maxCpus = Integer.parseInt(range.substring(2))
            // N is the highest core index, so "0-7" gives 8 cores.
            return maxCpus + 1
        } catch (_: IOException) {
            return null
        } finally {
            input?.let {
                try {
                    it.close()
                } catch (_: IOException) {
                    // ignore
                }
            }
            AppMethodBeat.o(63849)
        }
    }

    /**
     * 所有CPU核的最大频率(支持大小核架构）
     *
     * @return key为CPU核编号，Value为频率数组
     */
    private fun getMaxCpuFreqs(): SparseIntArray {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 6)
        if (patchResult.isSupported) {
            return patchResult.result as SparseIntArray
        }
        AppMethodBeat.i(63834)
        val result = SparseIntArray()
        try {
            // Keys are core indices 0 to cores-1, matching getCurrentCpuFreqs, so both sums in
            // computeCpuUsage cover the same cores.
            val cores = getCpuCoreCount()
            for (i in 0 until cores) {
                val freq = getMaxCpuFreq(i)
                result.put(i, freq)
            }
        } catch (ex: Exception) {
            // ignore
        }
        AppMethodBeat.o(63834)
        return result
    }

    /**
     * 指定CPU的最大频率
     *
     * @param core CPU核编号
     * @return 指定核的最大频率
     */
    private fun getMaxCpuFreq(core: Int): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(core), this, false, 14167, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(63840)
        var result = 0
        val cmd =
            "/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq"
        val cpuInfoMaxFreqFile = File(cmd)
        // A missing or unreadable file, such as an offline core, leaves the result at 0.
        if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
            val buffer = ByteArray(128)
            // The stream is opened outside the try block, so an open failure propagates to
            // getMaxCpuFreqs. Its catch then returns the entries filled so far.
            val stream = FileInputStream(cpuInfoMaxFreqFile)
            try {
                stream.read(buffer)
                var endIndex = 0
                // Trim the first number out of the byte buffer.
                while (endIndex < buffer.size && Character.isDigit(buffer[endIndex].toChar())) {
                    endIndex++
                }
                val str = String(buffer, 0, endIndex)
                result = Integer.parseInt(str)
            } catch (e: NumberFormatException) {
                // ignore
            } catch (e: Exception) {
                // ignore
            } finally {
                try {
                    stream.close()
                } catch (e: Exception) {
                    //Ignore failures while cleaning up.
                }
            }
        }
        AppMethodBeat.o(63840)
        return result
    }

    /**
     * 所有CPU核的当前频率(支持大小核架构）
     */
    private fun getCurrentCpuFreqs(): SparseIntArray {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 14167, 7)
        if (patchResult.isSupported) {
            return patchResult.result as SparseIntArray
        }
        AppMethodBeat.i(63837)
        val result = SparseIntArray()
        try {
            val cores = getCpuCoreCount()
            for (i in 0 until cores) {
                val key: Int = i
                val value = getCurrentCpuFreq(key)
                result.put(key, value)
            }
        } catch (ex: Exception) {
            // ignore
        }
        AppMethodBeat.o(63837)
        return result
    }

    /**
     * 指定CPU的当前频率
     *
     * @param core CPU核编号
     * @return 指定核的当前频率
     */
    private fun getCurrentCpuFreq(core: Int): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(core), this, false, 14167, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(63843)
        var result = 0
        var stream: FileInputStream? = null
        try {
            // Reads the core's current scaling frequency. An unreadable file or a non-numeric
            // value leaves 0, which computeCpuUsage counts as no work.
            val cmd = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq"
            val scalingCurrFreqFile = File(cmd)
            if (scalingCurrFreqFile.exists() && scalingCurrFreqFile.canRead()) {
                val buffer = ByteArray(128)
                stream = FileInputStream(scalingCurrFreqFile)
                stream.read(buffer)
                var endIndex = 0
                // Trim the number of the byte buffer.
                while (endIndex < buffer.size && Character.isDigit(buffer[endIndex].toChar())) {
                    endIndex++
                }
                val str = String(buffer, 0, endIndex)
                result = Integer.parseInt(str)
            }
        } catch (e: NumberFormatException) {
            // ignore
        } catch (e: Exception) {
            // ignore
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: Exception) {
                    //Ignore failures while cleaning up.
                }
            }
        }
        AppMethodBeat.o(63843)
        return result
    }

    /**
     * The filter getCpuCoreCount passes to listFiles when it counts per-core directories.
     */
    private val cpuFilter = CpuFilter
}
