/*
 * A file filter that accepts names made of "cpu" followed only by digits, used to count per-core
 * sysfs directories.
 */
package com.velvatra.android.h5container.plugin.device

import com.velvatra.avenger.base.PatchDispatcher

import java.io.File
import java.io.FileFilter

object CpuFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(pathname), this, false, 14166, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        val path = pathname.name
        // For example, cpu0 and cpu12 pass, while cpufreq and cpuidle fail at their first
        // non-digit.
        if (path.startsWith("cpu")) {
            var i = 3
            val len = path.length
            while (i < len) {
                if (!Character.isDigit(path[i])) {
                    return false
                }
                i++
            }
            return true
        }
        return false
    }
}
