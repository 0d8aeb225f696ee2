package com.bx.soraka.trace.hacker;

import android.os.SystemClock;

/**
 * Notes when the app process started running, for the cold start cost.
 */
public class ActivityThreadHacker {

    private static volatile long appStartTime;

    /**
     * Takes the current uptime as the app's start.
     */
    public static void hack() {
        appStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Uptime in ms when hack() was last called, or 0 before.
     */
    public static long getAppStartTime() {
        return appStartTime;
    }
}
