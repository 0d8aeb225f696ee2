/*
 * Formats a millisecond duration as HH:mm:ss, dropping the hour part when it is under one hour;
 * null gives an empty string.
 */
package com.ixrovio.lego.util

import com.bx.soraka.trace.core.AppMethodBeat

object LegoDateUtils {

    fun formatElapsedTime(ms: Long?): String? {
        AppMethodBeat.i(46478)
        if(ms == null)  {
            AppMethodBeat.o(46478)
            return ""
        }

        val hour = ms / (60 * 60 * 1000)
        val minute = (ms - hour * 60 * 60 * 1000) / (60 * 1000)
        val second = (ms - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000
        var text = ""
        if (hour < 10) {
            text += "0"
        }
        text += hour.toString() + ":"
        if (minute < 10) {
            text += "0"
        }
        text += minute.toString() + ":"
        if (second < 10) {
            text += "0"
        }
        text += second
        // The text is cut after the first colon: 125000 ms gives 00:02:05 and then 02:05, while
        // 3725000 ms stays 01:02:05. Hour counts above 99 print every digit.
        if (hour <= 0) {
            text = text.substring(text.indexOf(":") + 1)
        }
        AppMethodBeat.o(46478)
        return text
    }
}
