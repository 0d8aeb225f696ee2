/*
 * Converts countdown timestamps into remaining seconds, and renders a count of seconds either as a
 * clock string or as text with hour, minute and second units. The three functions are independent
 * and keep no state. formatClock builds a new formatter on each call, so no formatter instance is
 * shared between callers.
 */
package com.ixrovio.livecommon.link.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

class LinkTimeUtils {
    companion object {
        //获取倒计时时间
        fun getRemainingSeconds(startTime: Long, currentTime: Long, duration: Long): Long {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(startTime, currentTime, duration), this, false, 7915, 1)
            if (result.isSupported) {
                return result.result as Long
            }
            AppMethodBeat.i(37764);
            // Timestamps are in milliseconds and duration is in seconds. Elapsed time is clamped
            // at zero and truncated to whole seconds, and the result never drops below zero.
            // Example: start 10000, current 25500 and duration 60 give 15 elapsed seconds and 45
            // remaining.
            val remainingSeconds = max(duration - max(currentTime - startTime, 0L) / 1000, 0L)
            AppMethodBeat.o(37764);
            return remainingSeconds
        }

        fun formatClock(time: Long): String {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 7915, 0)
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(37762);
            // time is in seconds, and the hour field appears only from one hour up: 125 gives
            // 02:05 and 3725 gives 01:02:05.
            val systemFormat = if (time >= 60 * 60) {
                SimpleDateFormat("HH:mm:ss", Locale.CHINA)
            } else {
                SimpleDateFormat("mm:ss", Locale.CHINA)
            }
            // 按时长格式化，不受本地时区影响
            systemFormat.timeZone = TimeZone.getTimeZone("GMT")
            // The seconds are scaled to milliseconds and read as an instant after the epoch. The
            // GMT zone set above turns that instant into plain hours, minutes and seconds.
            val format = systemFormat.format(Date(time * 1000))
            AppMethodBeat.o(37762);
            return format
        }


        fun formatDuration(seconds: Long): String {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(seconds), this, false, 7915, 2)
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(37766);
            val stringBuilder = StringBuilder()
            val times = intArrayOf(3600, 60)
            var leaveSeconds = seconds
            // A unit that comes out as zero is skipped, and so is a zero seconds remainder: 3725
            // gives 1小时2分钟5秒, 3605 gives 1小时5秒, and 0 gives an empty string.
            for (time in times) {
                val count = leaveSeconds / time
                if (count != 0L) {
                    stringBuilder.append(count)
                    stringBuilder.append(if (time == 3600) "小时" else "分钟")
                }
                leaveSeconds -= count * time
            }
            if (leaveSeconds != 0L) {
                stringBuilder.append(leaveSeconds)
                stringBuilder.append("秒")
            }
            val string = stringBuilder.toString();
            AppMethodBeat.o(37766);
            return string
        }
    }
}
