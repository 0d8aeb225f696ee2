/*
 * Holds the data for a scan of suspicious native libraries: two mutable result types plus private
 * tables of name fragments and path prefixes. ScanResult is meant to gather SuspiciousLibrary
 * entries with a count and a summary. All of this sits in the companion, so it is shared across
 * instances.
 */
package com.velvatra.validator

/**
 * 可疑库检测扫描器
 */
class SuspiciousLibraryDetector {

    /**
     * knownLibraries keeps insertion order and maps a lowercase fragment to a label and a risk
     * level from 2 to 4. The keys overlap: "xposed" occurs inside "edxposed", "lsposed" and
     * "exposed", so one name can contain several keys. Every entry in suspiciousPaths ends with a
     * slash, so a startsWith test matches only paths inside that directory.
     */
    companion object {

        /**
         * 可疑库信息
         */
        data class SuspiciousLibrary(
            var name: String,           // 库名
            var path: String,           // 路径
            var threatType: String,     // 威胁类型
            var riskLevel: Int,         // 风险等级
            var description: String     // 描述
        )

        /**
         * 检测结果
         */
        data class ScanResult(
            var isClean: Boolean,       // 是否干净
            var foundLibraries: List<SuspiciousLibrary>,  // 发现的可疑库
            var totalScanned: Int,      // 扫描的文件总数
            var summary: String         // 结果摘要
        )

        // 已知可疑库特征
        private val knownLibraries = mapOf(
            // Xposed框架
            "xposed" to Pair("Xposed框架", 4),
            "edxposed" to Pair("EdXposed框架", 4),
            "lsposed" to Pair("LSPosed框架", 4),
            // Hook框架
            "riru" to Pair("Riru模块", 3),
            "frida" to Pair("Frida注入框架", 4),
            "substrate" to Pair("Substrate Hook", 4),
            "cydia" to Pair("Cydia Substrate", 4),
            // 调试器
            "gdb" to Pair("GDB调试器", 2),
            "lldb" to Pair("LLDB调试器", 2),
            "strace" to Pair("系统调用跟踪", 2),
            // Root工具
            "supersu" to Pair("SuperSU Root", 3),
            "magisk" to Pair("Magisk Root", 3),
            "busybox" to Pair("BusyBox工具", 2),
            // 模拟器
            "vbox" to Pair("VirtualBox", 2),
            "vmware" to Pair("VMware", 2),
            "qemu" to Pair("QEMU模拟器", 2),
            "bluestacks" to Pair("BlueStacks", 2),
            "nox" to Pair("夜神模拟器", 2),
            // 其他敏感库
            "kiwi" to Pair("Kiwi工具", 3),
            "exposed" to Pair("Exposed模块", 3)
        )

        // 可疑路径前缀
        private val suspiciousPaths = listOf(
            "/data/local/tmp/",
            "/data/local/kiwitools/",
            "/system/xbin/",
            "/system/addon.d/",
            "/system/etc/init.d/",
            "/data/misc/riru/",
            "/system/framework/",
            "/data/app/de.robv.android.xposed.installer/"
        )
    }
}
