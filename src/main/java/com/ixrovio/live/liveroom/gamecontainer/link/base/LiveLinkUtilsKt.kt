/*
 * Formats a count of seconds as mm:ss below an hour and as HH:mm:ss from an hour on, by rendering
 * it as epoch milliseconds in GMT.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Long.formatDuration(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 5560, 0)
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(90601);
    val sdf: SimpleDateFormat
    if (this < 3600)
        sdf = SimpleDateFormat("mm:ss", Locale.CHINA)
    else sdf =
        SimpleDateFormat("HH:mm:ss", Locale.CHINA)
    // The value is a duration, so format it without any time zone offset
    sdf.timeZone = TimeZone.getTimeZone("GMT")
    // Seconds are turned into milliseconds here, so 3725 becomes 3725000 and prints 01:02:05,
    // while 125 prints 02:05.
    val str: String = sdf.format(Date(this * 1000))
    AppMethodBeat.o(90601);
    return str
}
