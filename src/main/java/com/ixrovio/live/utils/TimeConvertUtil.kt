/*
 * Formats durations, countdowns and dates as display strings, and compares timestamps by calendar
 * day, year or a formatted pattern. The methods are independent, except that getSurplusTime uses
 * formatHourMinuteSecond for its under-an-hour case. formatDuration, formatMinuteSecond,
 * formatHourMinuteSecond and formatRemainingTime take seconds; getSurplusTime and the date methods
 * take epoch milliseconds. Date work uses SimpleDateFormat with Locale.CHINA, or Calendar, in the
 * device's default time zone, and builds a new formatter on every call. Every method first
 * consults PatchDispatcher.dispatch and returns its result instead when isSupported is true.
 */
package com.ixrovio.live.utils

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.safeLong
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeConvertUtil {

    fun formatDate(pattern: String, time: Long?): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(pattern, time), this, false, 7511, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(103789)
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
        val formatDate = simpleDateFormat.format(time.safeLong())
        AppMethodBeat.o(103789)
        return formatDate
    }

    fun formatDuration(secondTime: Long, appendHour: String = ""): String? {
        val patchResult: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(secondTime, appendHour), this, false, 7511, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        }
        AppMethodBeat.i(103782)
        // day holds the whole days expressed in seconds, not a day count, so hours is only the
        // remainder under 24 and the days are left out of the output. For example, 90_061 s gives
        // day 86_400, hours 1, minutes 1 and seconds 1.
        val day = secondTime / (24 * 3600) * (24 * 3600)
        val hours = (secondTime - day) / 3600
        val u = secondTime - day - hours * 3600
        val minutes = u / 60
        val seconds = u - minutes * 60
        val hoursStr = (if (hours < 10) "0" else "") + hours
        val minsStr = (if (minutes < 10) "0" else "") + minutes
        val byStr = (if (seconds < 10) "0" else "") + seconds
        // The hour field appears only when nonzero; otherwise appendHour is prefixed to "MM:SS".
        // For example, 125 s with the default prefix gives "02:05", 90_061 s gives "01:01:01", and
        // exactly 86_400 s gives "00:00".
        val formatDuration: String? = if (hours > 0) {
            "$hoursStr:$minsStr:$byStr"
        } else {
            "${appendHour}${minsStr}:${byStr}"
        }
        AppMethodBeat.o(103782)
        return formatDuration
    }

    /**
     * 距离剩余时间
     * 大于等于2天显示天数
     */
    fun getSurplusTime(surplusTime: Long): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(surplusTime), this, false, 7511, 8)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(103791)
        val oneMinute = 60 * 1000L
        val oneHour = 60 * 60 * 1000L
        val oneDay = 60 * 60 * 24 * 1000L
        // Input is milliseconds. From 2 days upward it shows whole days. From 1 hour to
        // under 2 days it shows whole hours, so exactly 1 day is "剩余24小时". From 1 minute to under
        // 1 hour it shows "剩余HH:MM:SS". Below a minute, including negatives, it shows "少于一分钟".
        val timeString: String = when {
            surplusTime < oneMinute -> "少于一分钟"
            // Converts to seconds for formatHourMinuteSecond; the hour field is always 00 here.
            // For example, 125_000 ms gives "剩余00:02:05".
            surplusTime < oneHour -> "剩余" + formatHourMinuteSecond(surplusTime / 1000)
            // Integer division truncates, so 47.5 hours shows "剩余47小时" and 3.9 days in the next
            // branch shows "剩余3天".
            surplusTime < 2 * oneDay -> "剩余" + (surplusTime / oneHour).toString() + "小时"
            else -> "剩余" + (surplusTime / oneDay).toString() + "天"
        }
        AppMethodBeat.o(103791)
        return timeString
    }

    /**
     * 秒转[00:00]格式
     */
    fun formatMinuteSecond(count: Long): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(count), this, false, 7511, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(103786)
        // Output is clamped: one hour or more shows "59:59", and zero or negative shows "00:00".
        if (count >= (60 * 60)) {//60 * 60
            AppMethodBeat.o(103786)
            return "59:59"
        } else if (count <= 0) {
            AppMethodBeat.o(103786)
            return "00:00"
        }
        val minute = count / 60
        val secondTime = count % 60
        // For example, 125 gives "02:05".
        val minuteSecond = String.format(Locale.CHINA, "%02d:%02d", minute, secondTime)
        AppMethodBeat.o(103786)
        return minuteSecond
    }

    /**
     * 秒转[00:00:00]格式
     */
    fun formatHourMinuteSecond(timeInSeconds: Long): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(timeInSeconds), this, false, 7511, 4)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(103787)
        // Hours are not capped at 24, so 90_000 s gives "25:00:00". 100 hours or more prints three
        // or more hour digits.
        val hours = timeInSeconds / 3600
        var tmp = timeInSeconds - 3600 * hours
        val minutes = tmp / 60
        tmp -= minutes * 60
        val seconds = tmp
        var rt: String = ""
        if (hours < 10) rt += "0"
        rt += "$hours:"
        if (minutes < 10) rt += "0"
        rt += "$minutes:"
        if (seconds < 10) rt += "0"
        rt += seconds
        AppMethodBeat.o(103787)
        return rt
    }

    /**
     * 判断两个时间戳是否在同一天
     */
    fun isSameDay(currentTime: Long, lastSaveTime: Long): Boolean {
        val patchResult: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(currentTime, lastSaveTime), this, false, 7511, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(103788)
        // A non-positive timestamp on either side is reported as not the same day.
        if (currentTime <= 0 || lastSaveTime <= 0) {
            AppMethodBeat.o(103788)
            return false
        }
        // One Calendar is reused: lastSaveTime's year and day-of-year are read before it is moved
        // to currentTime. Both year and DAY_OF_YEAR must match.
        val now = Calendar.getInstance()
        now.timeInMillis = lastSaveTime
        val preYear = now[Calendar.YEAR] //得到年
        val preDay = now[Calendar.DAY_OF_YEAR] //得到天
        now.timeInMillis = currentTime
        val currentYear = now[Calendar.YEAR] //得到年
        val currentDay = now[Calendar.DAY_OF_YEAR] //得到天

        //情况一:直接同一天
        if (preYear == currentYear && preDay == currentDay) {
            AppMethodBeat.o(103788)
            return true
        } else {
            AppMethodBeat.o(103788)
            return false

        }
    }

    fun isSameYear(time: Long): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 7511, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(103790)
        // The year is read by formatting time as "yyyy" and parsing the first four characters. If
        // the text is shorter or parsing throws, preYear keeps its initial value.
        val fmt = SimpleDateFormat("yyyy", Locale.CHINA)
        val preDate = fmt.format(time)
        var preYear = 2023
        if (!TextUtils.isEmpty(preDate) && preDate.length >= 4) {
            try {
                preYear = preDate.substring(0, 4).toInt()
            } catch (e: Exception) {
                LogUtil.log("TimeConvertUtil is sameYear error:" + e.message)
            }
        }

        // Compared against the current year in the default time zone.
        if (Calendar.getInstance()[Calendar.YEAR] == preYear) {
            AppMethodBeat.o(103790)
            return true
        } else {
            AppMethodBeat.o(103790)
            return false

        }
    }

    fun formatRemainingTime(countdownTime: Long): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(countdownTime), this, false, 7511, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(103781)
        val timeBuffer = StringBuffer("剩余")
        // Input is in seconds. For example, 90_061 gives "剩余1天1小时1分". Leftover seconds are
        // dropped, and zero fields still print, as in "剩余0天0小时0分".
        val day = countdownTime / (24 * 3600)
        timeBuffer.append(day).append("天")
        var miao = countdownTime - day * 24 * 3600
        val hours = miao / 3600
        timeBuffer.append(hours).append("小时")
        miao = miao - hours * 3600
        val minutes = miao / 60
        val formatRemainingTime: String = timeBuffer.append(minutes).append("分")
            .toString()
        AppMethodBeat.o(103781)
        return formatRemainingTime
    }

    /**
     * 按 pattern 格式化后，判断给定时间与当前时间是否相同
     */
    fun isSameDate(time: Long, pattern: String = "yyyy-MM-dd"): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(time, pattern), this, false, 7511, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(103784)
        val gapDate = Date(time)
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        // The two times are equal when both format to the same text, so the default "yyyy-MM-dd"
        // compares calendar days with now, while a pattern such as "yyyy-MM" compares months.
        var result: Boolean = sdf.format(gapDate).equals(sdf.format(Date()))
        AppMethodBeat.o(103784)
        return result
    }
}
