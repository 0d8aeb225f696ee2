/*
 * Gathers device and network facts for the library: CPU fields from /proc/cpuinfo, total RAM in
 * megabytes from /proc/meminfo, a throwable's stack trace as text, and a host's resolved addresses
 * with IPv4 preferred. Each method first asks PatchDispatcher whether a replacement is supported
 * and, if so, returns its result unchanged. Otherwise it runs its body between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one id. I/O failures are caught, leaving an empty map, the
 * default size or an empty list.
 */
package com.velvatra.mercury.library.misc

import com.alibaba.fastjson.util.IOUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.net.Inet6Address
import java.net.InetAddress
import java.util.Scanner
import kotlin.math.roundToInt

object Misc {

    fun getCpuInfo(): Map<String, String> {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 17353, 1)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Map<String, String>;
        }
        AppMethodBeat.i(48747);
        val cpuInfo = HashMap<String, String>()

        var scanner: Scanner? = null
        try {
            scanner = java.util.Scanner(File("/proc/cpuinfo"))

            while (scanner.hasNextLine()) {
                // A line such as "processor\t: 0" splits into "processor\t" and "0", and trimming
                // drops the tab; blank lines give one piece and are skipped. Per-core keys repeat,
                // so the last core's value wins.
                val strs = scanner.nextLine().split(": ").toTypedArray()// read cpu info name: info
                if (strs.size > 1) {
                    val name = strs[0].trim { it <= ' ' }

                    cpuInfo[name] = strs[1].trim { it <= ' ' }
                }
            }
        } catch (e: Exception) {
        } finally {
            IOUtils.close(scanner)
        }
        AppMethodBeat.o(48747);
        return cpuInfo
    }

    fun getStackTraceString(throwable: Throwable): String {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(throwable), this, false, 17353, 0)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as String;
        }
        AppMethodBeat.i(48741);
        var sw = StringWriter()
        // The writer collects the whole printed trace, including any "Caused by" sections, so the
        // result matches what printStackTrace would send to stderr.
        throwable.printStackTrace(PrintWriter(sw))
        var s = sw.toString()
        AppMethodBeat.o(48741);
        return s
    }

    fun getTotalMemoryMb(): Int {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 17353, 2)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as Int
        }
        AppMethodBeat.i(48750);
        // Returned unchanged when reading the file throws an IOException.
        var size = 1000
        var ram: RandomAccessFile? = null
        try {
            try {
                ram = RandomAccessFile("/proc/meminfo", "r")
                val load = ram!!.readLine()// 读取meminfo第一行，系统总内存大小

                // For "MemTotal:        3889476 kB", the text before " kB" ends in "3889476", and
                // 3889476 / 1024 = 3798.3, which rounds to 3798.
                val totalRamMemorySize = (load.split(" kB")[0].split(" ").last().toInt().toFloat() / 1024.0f).roundToInt()

                size = totalRamMemorySize// 将获取的内存大小规格化
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } finally {
            IOUtils.close(ram)
        }
        AppMethodBeat.o(48750);
        return size
    }

    fun resolveHost(host: String): ArrayList<String> {
        //v4 v6一个只取第一个
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(host), this, false, 17353, 3)
        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as ArrayList<String>
        }
        AppMethodBeat.i(48754);
        val ipv4List = ArrayList<String>()
        try {
            val ipv6List = ArrayList<String>()
            var addressList = InetAddress.getAllByName(host)
            addressList?.let {
                for (adr in addressList) {
                    if (adr is Inet6Address) {
                        ipv6List.add(adr.hostAddress)
                    } else {
                        ipv4List.add(adr.hostAddress)
                    }
                }
            }
            // IPv6 addresses are returned only when the host has no IPv4 address, so a dual-stack
            // host yields only its IPv4 list.
            if (ipv4List.isEmpty() && ipv6List.isNotEmpty()) {
                ipv4List.addAll(ipv6List)
            }
        } catch (e: Exception) {
            // A failed lookup, such as an unknown host, is printed and leaves the list empty.
            e.printStackTrace()
        }
        AppMethodBeat.o(48754);
        return ipv4List
    }

}
