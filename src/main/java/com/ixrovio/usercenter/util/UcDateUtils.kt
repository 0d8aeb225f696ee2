/*
 * Formats millisecond timestamps for the user center: day, month and year pieces, chat-style
 * message times and video durations. It also compares a time against another time or against the
 * present. SimpleDateFormat patterns built without a Locale use the device's default locale and
 * time zone, while formatMessageTime pins Locale.CHINA. Each method first returns
 * PatchDispatcher's value when it isSupported.
 */
package com.ixrovio.usercenter.util

import android.text.format.DateUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object UcDateUtils {
    fun formatDayOfMonth(time: Long): String {
        val result = PatchDispatcher.dispatch(arrayOf(time), this, false, 8995, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(84487)
        // Two-digit day of month, so the 5th gives "05".
        val day = SimpleDateFormat("dd").format(time)
        AppMethodBeat.o(84487)
        return day
    }

    fun formatChineseMonth(time: Long): String {
        val result = PatchDispatcher.dispatch(arrayOf(time), this, false, 8995, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(84489)
        // "M" has no padding, so March gives "3" followed by the month character.
        val month = SimpleDateFormat("M").format(time) + "月"
        AppMethodBeat.o(84489)
        return month
    }

    fun formatMonth(time: Long): String {
        val result = PatchDispatcher.dispatch(arrayOf(time), this, false, 8995, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(84491)
        val month = SimpleDateFormat("M").format(time)
        AppMethodBeat.o(84491)
        return month
    }

    fun formatYear(time: Long): String {
        val result = PatchDispatcher.dispatch(arrayOf(time), this, false, 8995, 3)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(84494)
        val year = SimpleDateFormat("yyyy").format(time)
        AppMethodBeat.o(84494)
        return year
    }

    fun isWithinOneDay(time: Long, compareTime: Long): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(time, compareTime), this, false, 8995, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(84496)
        // Compares the absolute gap, so argument order does not matter. The bound is strict, so
        // times exactly 86,400,000 ms apart give false.
        val withinOneDay = Math.abs(time - compareTime) < DateUtils.DAY_IN_MILLIS
        AppMethodBeat.o(84496)
        return withinOneDay
    }

    fun formatMessageTime(millisecond: Long): String? {
        val result = PatchDispatcher.dispatch(arrayOf(millisecond), this, false, 8995, 6)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(84501)
        val dateCalendar = Calendar.getInstance()
        dateCalendar.timeInMillis = millisecond
        // Only a time on the current day gets HH:mm; earlier days also show the month and day.
        val pattern: String = if (DateUtils.isToday(millisecond)) {
            "HH:mm"
        } else {
            "MM月dd日 HH:mm"
        }
        val formatted = SimpleDateFormat(pattern, Locale.CHINA).format(dateCalendar.time)
        AppMethodBeat.o(84501)
        return formatted
    }

    // 按年份比较
    fun isSameDay(time: Long): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(time), this, false, 8995, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(84498)
        // Only the four-digit year strings are compared, so a time in January and one in December
        // of the same year give true.
        val same = formatYear(time) == formatYear(System.currentTimeMillis())
        AppMethodBeat.o(84498)
        return same
    }


    /**
     * 获取播放视频的时长
     *
     * @param ms 时长
     * @return HH:mm:ss 或 mm:ss
     */
    fun formatDuration(ms: Long?): String? {
        val result = PatchDispatcher.dispatch(arrayOf(ms), this, false, 8995, 7)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(84503)
        var strHour: String
        var strMinu: String
        var strSecond: String
        // A null duration yields an empty string, not null.
        if (ms == null) {
            AppMethodBeat.o(84503)
            return ""
        }
        // Whole hours come first, then the remaining minutes and seconds, and leftover
        // milliseconds are dropped. Example: 3,725,000 ms gives hour 1, minute 2, second 5.
        val hour = ms / (1000 * 60 * 60)
        val minute = (ms - hour * (1000 * 60 * 60)) / (1000 * 60)
        val second = (ms - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000

        // Values under 10 get a leading zero, so 5 becomes "05"; larger values are printed as they
        // are.
        strHour = if (hour < 10) "0$hour" else "" + hour
        strMinu = if (minute < 10) "0$minute" else "" + minute
        strSecond = if (second < 10) "0$second" else "" + second

        // Hours are shown only when there is at least one, so 65,000 ms gives "01:05" while
        // 3,725,000 ms gives "01:02:05". strHour is reused to hold the final text.
        strHour = if (hour <= 0) {
            "$strMinu:$strSecond"
        } else {
            "$strHour:$strMinu:$strSecond"
        }

        AppMethodBeat.o(84503)
        return strHour
    }


}
