/*
 * Runs one system ping with a three-second deadline; a host counts as reachable only on exit
 * status 0, and any exception gives false.
 */
package com.velvatra.sonalive.util

/**
 * 用系统 ping 检查地址是否可达（投屏连接电脑前使用），在子线程调用
 */
object PingUtils {

    fun ping(host: String): Boolean {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "3", host))
            process.waitFor() == 0
        } catch (e: Exception) {
            false
        }
    }
}
