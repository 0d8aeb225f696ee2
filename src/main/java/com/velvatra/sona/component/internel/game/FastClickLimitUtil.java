/*
 * Rejects taps that arrive within 500 ms of the last accepted one, using a single static timestamp
 * shared by every caller in the process.
 */
package com.velvatra.sona.component.internel.game;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击频率控制
 */
public class FastClickLimitUtil {
    public static long lastClickTime;
    public static Map<Integer, Long> clickTimestamps;

    static {
        AppMethodBeat.i(69561);
        clickTimestamps = new HashMap<>();
        AppMethodBeat.o(69561);
    }

    /**
     * 防止快速点击
     *
     * @return true:短时间连续点击 false:正常点击
     */
    public static synchronized boolean isFastClick() {
        AppMethodBeat.i(69547);
        long time = System.currentTimeMillis();
        // The window counts from the last accepted click, because a rejected click never updates
        // lastClickTime. For example, after a click accepted at 1000, a tap at 1400 returns true
        // and a tap at 1501 returns false.
        boolean isClick = time - lastClickTime <= 500;
        if (isClick) {
            AppMethodBeat.o(69547);
            return true;
        }
        lastClickTime = time;
        AppMethodBeat.o(69547);
        return false;
    }

}
