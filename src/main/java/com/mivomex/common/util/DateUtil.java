/*
 * Turns epoch-millisecond times and durations into display text, in the default time zone with
 * Locale.CHINA for formatting. The private format helper backs the fixed-pattern methods and the
 * date fallback of the relative texts. sameDay compares calendar year and day of year, and decides
 * between today and yesterday for formatRelativeTime and formatDayTitle.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts. Times are epoch milliseconds.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * callers; the zone is the default one.
     */
    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String fomatforDate(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * "HH:mm:ss" of the time.
     */
    public static String formatHourMinuteSecond(long time) {
        return format(time, "HH:mm:ss");
    }

    /**
     * "yyyy-MM-dd HH:mm" of the time.
     */
    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * "HH:mm" of the time.
     */
    public static String getFormatTime(long time) {
        return format(time, "HH:mm");
    }

    /**
     * A duration as "mm:ss", counting minutes past an hour.
     */
    public static String formatMinuteSecond(long duration) {
        // Sub-second remainders are dropped and negative durations become 0; minutes are not
        // capped, so 3,725,000 ms gives 3725 s and "62:05".
        long seconds = Math.max(duration, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    public static String formatDuration(long duration) {
        long seconds = Math.max(duration, 0) / 1000;
        // 3,725,000 ms is 3725 s, so it takes the hour branch: 3725 / 3600 = 1, 3725 / 60 % 60 =
        // 2, 3725 % 60 = 5, giving "01:02:05".
        if (seconds < 3600) {
            return formatMinuteSecond(duration);
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "刚刚", "n分钟前", "n小时前", "昨天", "MM-dd" this year, or "yyyy-MM-dd".
     */
    public static String formatRelativeTime(long time) {
        long now = System.currentTimeMillis();
        // A future time gives a negative passed, which falls under MINUTE and shows "刚刚".
        long passed = now - time;
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        }
        // Reached only after at least an hour; 5.5 hours earlier on the same calendar day gives
        // "5小时前", while the same gap across midnight falls through to the yesterday check.
        if (sameDay(time, now)) {
            return passed / HOUR + "小时前";
        }
        if (sameDay(time, now - DAY)) {
            return "昨天";
        }
        // The years are compared as formatted "yyyy" text in the default zone.
        return format(time, format(time, "yyyy").equals(format(now, "yyyy")) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * "今天", "昨天" or "MM-dd".
     */
    public static String formatDayTitle(long time) {
        long now = System.currentTimeMillis();
        if (sameDay(time, now)) {
            return "今天";
        }
        if (sameDay(time, now - DAY)) {
            return "昨天";
        }
        return format(time, "MM-dd");
    }

    /**
     * Whether time lies within the 24 hours before now.
     */
    public static boolean isWithin24Hours(long time, long now) {
        // Both bounds are needed: a time after now is rejected, and exactly 24 hours earlier is
        // outside.
        return now - time >= 0 && now - time < DAY;
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
