/*
 * Date helpers on java.util.Calendar in the device's default time zone and locale: a same-day test
 * against the clock, a seconds-to-clock-string formatter, a yyyy-MM-dd parser and an age
 * calculator. isToday and formatDuration first pass their arguments to PatchDispatcher.dispatch
 * and return its result when isSupported is set. Otherwise they run their own body, wrapped in
 * AppMethodBeat.i and AppMethodBeat.o calls that share one number, with o called before each
 * return.
 */
package com.velvatra.util.base;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String[] ZODIAC_NAMES = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    public static int[] ZODIAC_DAYS = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public DateUtil() {
    }

    /**
     * True only when both year and day-of-year match the current time, so 31 Dec 2023 checked on 1
     * Jan 2024 is false even though its day 365 is next to day 1; a null calendar throws
     * NullPointerException.
     */
    public static boolean isToday(Calendar calendar) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{calendar}, (Object)null, true, 17620, 7);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84182);
            Calendar today = Calendar.getInstance();
            today.setTime(new Date(System.currentTimeMillis()));
            // 1 = Calendar.YEAR, 6 = Calendar.DAY_OF_YEAR
            if (calendar.get(1) == today.get(1)) {
                boolean sameDay = calendar.get(6) - today.get(6) == 0;
                AppMethodBeat.o(84182);
                return sameDay;
            } else {
                AppMethodBeat.o(84182);
                return false;
            }
        }
    }

    public static String formatDuration(int second) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(second)}, (Object)null, true, 17620, 12);
        if (patchResult.isSupported) {
            return (String)patchResult.result;
        } else {
            AppMethodBeat.i(84192);
            // Splits the total by integer division. 3725 gives 1 hour with 125 left, then 2
            // minutes with 5 seconds left, rendered "01:02:05". 125 alone gives "02:05" because a
            // zero hour part is left out.
            int hour = second / 3600;
            second -= hour * 3600;
            int minute = second / 60;
            second -= minute * 60;
            String duration = "";
            // Hours below 10 get a leading zero; larger counts print in full, so 36000 gives
            // "10:00:00" and 360000 gives "100:00:00".
            if (hour > 0 && hour < 10) {
                duration = duration + "0" + hour + ":";
            } else if (hour > 0) {
                duration = duration + hour + ":";
            }

            if (minute < 10) {
                duration = duration + "0";
            }

            duration = duration + minute + ":";
            if (second < 10) {
                duration = duration + "0";
            }

            duration = duration + second;
            AppMethodBeat.o(84192);
            return duration;
        }
    }

    /**
     * Parses a "yyyy-MM-dd" date; null when it is empty or malformed.
     */
    public static Calendar parseDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // A new formatter is made on each call, so no instance is shared between threads. It
            // is lenient by default, so "2023-02-30" rolls over to 2 March instead of failing, and
            // text after a valid date is ignored; the time is midnight local.
            calendar.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).parse(date));
            return calendar;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * Whole years from the given birth date (month zero-based, as Calendar has it) to today.
     */
    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Subtracts a year while this year's birthday is still ahead: for 1990, month 5, day 15,
        // checked on 2024-06-14 (MONTH 5, day 14), 34 becomes 33.
        if (now.get(Calendar.MONTH) < month || (now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    public static class TimeInfo {

    }
}
