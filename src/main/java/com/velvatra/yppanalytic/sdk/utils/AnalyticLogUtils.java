/*
 * Wraps android.util.Log at debug, info and warning levels, with two interchangeable names each
 * for debug and info. Every message passes through String.valueOf, so a null one is logged as the
 * text "null".
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.util.Log;

/**
 * Logs of the analytics SDK.
 */
public class AnalyticLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
