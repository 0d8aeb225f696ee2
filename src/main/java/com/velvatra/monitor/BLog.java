package com.velvatra.monitor;

import android.util.Log;

/**
 * Log output of the monitor module, under one tag.
 */
public class BLog {

    private static final String TAG = "BaseMonitor";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
