/*
 * Returns the current moment moved back eighteen years and one day, as a date picker's default
 * birthday, unless the patch dispatcher supplies a result first.
 */
package com.ixrovio.login.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Calendar;

/**
 * @Description 时间选择
 */
public class TimePickerViewUtils {

    /**
     * 获取18周岁,默认选中时间
     */
    public static Calendar getDefaultBirthdayCalendar() {

        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 11239, 1);
        if (result.isSupported) {
            return (Calendar) result.result;
        }

        AppMethodBeat.i(14472);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        // Calendar is lenient by default, so day 0 on the first of a month rolls back to the
        // previous month's last day.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        AppMethodBeat.o(14472);
        return calendar;
    }
}
