/*
 * Formats a millisecond duration as HH:mm:ss, the same way as LegoDateUtils: the result is trimmed
 * to mm:ss under an hour, and null gives an empty string.
 */
package com.ixrovio.lego.util

import com.bx.soraka.trace.core.AppMethodBeat

object XxqTimeUtils {


    fun formatElapsedTime(ms: Long?): String? {
        AppMethodBeat.i(46494)
        if (ms == null) {
            AppMethodBeat.o(46494)
            return ""
        }
        // Whole hours come first, then the leftover minutes and seconds, each truncated: 3661999
        // ms gives 1, 1 and 1 and prints 01:01:01.
        val hour = ms / (60 * 60 * 1000)
        val minute = (ms - hour * 60 * 60 * 1000) / (60 * 1000)
        val second = (ms - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000
        var text = ""

        if (hour < 10) text += "0"
        text += hour.toString() + ":"
        if (minute < 10) text += "0"
        text += minute.toString() + ":"
        if (second < 10) text += "0"
        text += second
        if (hour <= 0) {
            text = text.substring(text.indexOf(":") + 1)
        }
        AppMethodBeat.o(46494)
        return text
    }
}
