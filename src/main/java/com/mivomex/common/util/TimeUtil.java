/*
 * Compares the time's calendar fields with today's and with a Calendar moved back one day, in the
 * default zone; the checks run in the order the class description lists. formatRelativeTime is the
 * same call.
 */
package com.mivomex.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, "yyyy-MM-dd" before. Unless
 * abbreviated, the time of day follows the date.
 */
public class TimeUtil {

    public static String formatTime(long time, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        String day;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            // Today gives the bare time even when abbreviate is set.
            return hourMinute;
        }
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across years, so on January 1 yesterday is December 31 of the prior
        // year and is matched before the same-year check.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
        } else {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
        }
        // Yesterday at 09:30 gives "昨天 09:30", or "昨天" when abbreviated.
        return abbreviate ? day : day + " " + hourMinute;
    }

    public static String formatRelativeTime(long time, boolean abbreviate) {
        return formatTime(time, abbreviate);
    }
}
