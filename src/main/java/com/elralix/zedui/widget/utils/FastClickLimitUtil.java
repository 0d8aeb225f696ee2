/*
 * Reports whether a click falls within a given number of milliseconds of the last accepted click,
 * using one timestamp shared by every caller.
 */
package com.elralix.zedui.widget.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class FastClickLimitUtil {
    private static long lastClickTime;

    public synchronized static boolean isFastClick(int FAST_CLICK_DELAY_TIME) {
        AppMethodBeat.i(23687);
        long time = System.currentTimeMillis();
        // The timestamp moves only on accepted clicks: with a 500 ms delay, clicks at 1000, 1400
        // and 1600 return false, true and false.
        if (time - lastClickTime <= FAST_CLICK_DELAY_TIME) {
            AppMethodBeat.o(23687);
            return true;
        }
        lastClickTime = time;
        AppMethodBeat.o(23687);
        return false;
    }
}
