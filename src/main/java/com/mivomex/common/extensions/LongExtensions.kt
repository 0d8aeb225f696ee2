/*
 * Adds a same-calendar-day check to Long epoch-millisecond timestamps, using the device's default
 * time zone.
 */
package com.mivomex.common.extensions

import java.util.Calendar

/**
 * 比较两个时间戳是否是同一天
 */
fun Long.isSameDay(secondTime: Long): Boolean {
    // Zero or negative timestamps never match, even when both are equal.
    if (this <= 0 || secondTime <= 0) return false
    val firstTimeCalendar = Calendar.getInstance()
    firstTimeCalendar.timeInMillis = secondTime
    val firstTimeYear = firstTimeCalendar[Calendar.YEAR]
    val firstTimeDay = firstTimeCalendar[Calendar.DAY_OF_YEAR]
    firstTimeCalendar.timeInMillis = this
    return firstTimeYear == firstTimeCalendar[Calendar.YEAR] && firstTimeDay == firstTimeCalendar[Calendar.DAY_OF_YEAR]
}
