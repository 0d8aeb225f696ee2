/*
 * Shortens a crash log to a one-line summary of at most 100 characters, which is used as the short
 * message when an error is reported.
 */
package com.velvatra.android.deviceinfo

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object ExceptionLogUtil {
    @JvmStatic
    fun getCrashSummary(crashLog: String): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(crashLog), null, true, 15595, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(17760)
        val str: String
        str = if (TextUtils.isEmpty(crashLog)) {
            "Unknown Reason"
        } else {
            // The cut ends at the first newline and is capped at 100 characters, so "Boom\n at x"
            // gives "Boom". A newline at index 0, or none at all, applies the cap to the whole
            // text, so a 250-character single line gives its first 100 characters.
            val nextIndex: Int = crashLog.indexOf('\n', 0, false)
            crashLog.substring(
                0,
                Math.min(
                    100,
                    if (nextIndex <= 0) crashLog.length else nextIndex
                )
            )
        }
        AppMethodBeat.o(17760)
        return str
    }
}
