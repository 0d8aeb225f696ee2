/*
 * Writes development messages to the debug log under a fixed tag or the caller's tag. All four
 * methods end in Log.d, and String.valueOf logs a null message as the text "null".
 */
package com.velvatra.util.base;

import android.util.Log;

/**
 * Development logs at debug level.
 */
public class LogDevUtil {

    private static final String TAG = "LogDevUtil";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }
}
