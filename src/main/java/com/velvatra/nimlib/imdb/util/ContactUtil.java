/*
 * Formats session timestamps for a session list, using the device's default time zone and locale.
 */
package com.velvatra.nimlib.imdb.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会话列表用到的工具
 */
public final class ContactUtil {

    private ContactUtil() {
    }

    /**
     * 会话时间：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日；0 显示空
     */
    public static String formatSessionTime(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        String pattern;
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // Both times fall in the same year, so the day-of-year difference counts calendar
            // days. 0 is today and 1 is yesterday; anything else, including a time later today's
            // date, uses month-day.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                return "昨天";
            } else {
                pattern = "MM-dd";
            }
        } else {
            // The years differ, so only the last day of the previous year can still be yesterday.
            // This checks that by stepping now back one day.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
                return "昨天";
            }
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}
