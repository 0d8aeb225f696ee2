/*
 * Resolves a class name through ClazzUtils.checkClassName and returns an empty string when the
 * class is missing. The not-found warning and its stack trace are throttled so that at most one is
 * printed per second.
 */
package com.ixrovio.im.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ClazzUtils
import com.velvatra.util.log.LogUtil

object ClazzChecker {

    /**
     * Time in ms of the last printed warning, shared by every class name. Starting at 0 means the
     * first failure always logs.
     */
    private var lastWarningTime: Long = 0

    /**
     * Returns an empty string when the check throws ClassNotFoundException.
     */
    fun resolveClassName(className: String): String {
        // When the dispatcher reports isSupported, its result is returned instead of running the
        // check.
        val patchResult = PatchDispatcher.dispatch(arrayOf(className), this, false, 9987, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(24039)
        var resolvedName = ""
        try {
            resolvedName = ClazzUtils.checkClassName(className)
        } catch (e: ClassNotFoundException) {
            // 1s以内不重复提示
            val now = System.currentTimeMillis()
            // Example: failures at 5000 ms and 5600 ms log only once, and a failure at 6100 ms
            // logs again because 6100 - 5000 > 1000.
            if (now - lastWarningTime > 1000) {
                LogUtil.i("YPPNotify: $className not found!")
                lastWarningTime = now
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(24039)
        return resolvedName
    }
}
