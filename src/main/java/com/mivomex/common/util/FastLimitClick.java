package com.mivomex.common.util;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the last one.
 */
public class FastLimitClick {

    private static final FastLimitClick instance = new FastLimitClick();

    private long lastClickTime;

    public static FastLimitClick getInstance() {
        return instance;
    }

    /**
     * True when the last accepted click was less than interval ms ago; otherwise this click is
     * accepted.
     */
    public synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
