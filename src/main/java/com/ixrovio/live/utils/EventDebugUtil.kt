/*
 * Debug helpers: two synchronized methods that return their Boolean argument unchanged, and a
 * lookup that formats one stack frame as a caller location.
 */
package com.ixrovio.live.utils

import java.util.Locale

object EventDebugUtil {

    @Synchronized
    fun passThrough(
        result: Boolean
    ) = result

    @Synchronized
    fun passThroughChecked(
        result: Boolean,
        content: String
    ) = result

    fun getCallerLocation(
            level: Int
    ): String {
        // Index 0 is this method and index 1 is its caller. The result looks like Foo.bar(L:42).
        val caller = Throwable().stackTrace[level]
        return String.format(
            Locale.CHINA,
            "%s.%s(L:%d)",
            caller.className.substring(caller.className.lastIndexOf('.') + 1),
            caller.methodName,
            caller.lineNumber
        )
    }
}
