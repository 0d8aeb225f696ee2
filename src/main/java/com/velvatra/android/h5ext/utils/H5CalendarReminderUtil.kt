/*
 * Turns a page's reminder request into two calendar provider inserts: an event one hour long in
 * the first calendar the provider lists, then an alert reminder on that event. Each step that
 * yields nothing calls fail and returns. Any exception is logged and also calls fail. The
 * callbacks run on the caller's thread before addReminder returns.
 */
package com.velvatra.android.h5ext.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Puts a page's reminder into the system calendar: an event at date (milliseconds, or
 * "yyyy-MM-dd HH:mm[:ss]") in the first calendar, with an alert at its start.
 */
object H5CalendarReminderUtil {

    private const val EVENT_DURATION = 60 * 60 * 1000L

    fun addReminder(context: Context?, title: String, date: String, success: () -> Unit, fail: () -> Unit) {
        val start = parseDate(date)
        // The date is parsed before the context is checked, so a null context and an unreadable
        // date end in the same fail.
        if (context == null || start == null) {
            fail()
            return
        }
        try {
            val resolver = context.contentResolver
            // No selection is given, so the first row is whichever calendar the provider returns
            // first; a null cursor or no rows gives null.
            val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use {
                if (it.moveToFirst()) it.getLong(0) else null
            }
            if (calendarId == null) {
                fail()
                return
            }
            val event = ContentValues()
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            event.put(CalendarContract.Events.TITLE, title)
            event.put(CalendarContract.Events.DTSTART, start)
            event.put(CalendarContract.Events.DTEND, start + EVENT_DURATION)
            event.put(CalendarContract.Events.HAS_ALARM, 1)
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event)
            // The new event's id is the last path segment of the returned uri; a null uri or a
            // non-numeric segment ends in fail.
            val eventId = eventUri?.lastPathSegment?.toLongOrNull()
            if (eventId == null) {
                fail()
                return
            }
            val reminder = ContentValues()
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId)
            // MINUTES 0 puts the alert at the event's start; success follows without checking what
            // this insert returns.
            reminder.put(CalendarContract.Reminders.MINUTES, 0)
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            success()
        } catch (e: Exception) {
            H5LogUtil.logErrorWithTag("H5CalendarReminderUtil", "addReminder error: ${e.message}")
            fail()
        }
    }

    private fun parseDate(date: String): Long? {
        // A string of digits is taken as epoch milliseconds. Otherwise the patterns are tried in
        // order in the default time zone, so a time with minutes but no seconds fails the first
        // and matches the second.
        date.toLongOrNull()?.let { return it }
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")) {
            try {
                return SimpleDateFormat(pattern, Locale.getDefault()).parse(date)?.time
            } catch (e: Exception) {
            }
        }
        return null
    }
}
