/*
 * Routes app log calls to android.util.Log at verbose, debug, info, warn or error level. Calls
 * without a tag use TAG. Most methods differ only in name, and the level a method ends at decides
 * how its line is filtered. Messages pass through text, which prints null as "null", or through
 * the business-type form, which adds a "[type] " prefix. Where a Throwable is given, it is handed
 * to Log.e so that its stack trace is written.
 */
package com.velvatra.util.log;

import android.util.Log;

/**
 * The app's log facade over android.util.Log. Calls without a tag use TAG. The third argument of
 * info, v and error may be a business type, which only marks the line.
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    /**
     * A null message is logged as the text "null".
     */
    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    private static String text(String msg, Object businessType) {
        // Concatenation prints both parts as given: message "login" with type 3 gives "[3] login",
        // and a null part shows as "null".
        return "[" + businessType + "] " + msg;
    }

    /**
     * This is the only verbose-level method, and it always takes a business type.
     */
    public static void v(String tag, String msg, Object businessType) {
        Log.v(tag, text(msg, businessType));
    }

    public static void d(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void logTagged(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void info(String tag, String msg, Object businessType) {
        Log.i(tag, text(msg, businessType));
    }

    public static void infoTagged(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, text(msg));
    }

    /**
     * b, j and s do exactly what i(tag, msg) does: they log at info level with the caller's tag.
     */
    public static void b(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void j(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void s(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void record(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void record(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void advance(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    /**
     * An argument whose static type is Throwable selects this overload over the Object
     * businessType one. The exception is then written as a stack trace rather than put into the
     * prefix.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, text(msg), throwable);
    }

    public static void error(String tag, String msg, Object businessType) {
        Log.e(tag, text(msg, businessType));
    }

    /**
     * No Throwable is taken, so no stack trace is written. Use logThrowable, or error with a
     * Throwable, when a trace is needed.
     */
    public static void logException(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    /**
     * g and logThrowable make the same call as error(tag, msg, throwable).
     */
    public static void g(String tag, String msg, Throwable throwable) {
        Log.e(tag, text(msg), throwable);
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, text(msg), throwable);
    }
}
