/*
 * Wraps android.util.Log so that messages are written only when the environment reports debug
 * mode, and silently drops any call whose tag or message is null. logDebugForced alone ignores the
 * debug flag.
 */
package com.velvatra.tracker;

import android.util.Log;

import com.velvatra.environment.EnvironmentService;

/**
 * 跟踪器日志工具
 */
public class TrackerLogUtils {

    /**
     * Read once when the class initializes, so a later change in the environment's debug setting
     * is not seen.
     */
    private static boolean debugEnabled = EnvironmentService.getInstance().isDebug();

    /**
     * 构造器私有化
     */
    private TrackerLogUtils() {

    }

    /**
     * 记录调试信息
     */
    public static void logDebug(String tag, String info) {
        if (debugEnabled && tag != null && info != null) {
            Log.d(tag, info);
        }
    }

    /**
     * 记录时间信息
     */
    public static void logTiming(String tag, String info, long startTime) {
        if (debugEnabled && tag != null && info != null) {
            // startTime must come from System.nanoTime; the elapsed milliseconds are appended
            // right after info with no separator, e.g. info "load:" with 250,000,000 ns elapsed on
            // thread 12 gives "12 - load:250".
            Log.i(tag, Thread.currentThread().getId() + " - " + info + (System.nanoTime() - startTime) / 1000000);
        }
    }

    /**
     * 记录错误信息
     */
    public static void logError(String tag, String info) {
        if (debugEnabled && tag != null && info != null) {
            Log.e(tag, info);
        }
    }

    /**
     * 记录提示信息
     */
    public static void logInfo(String tag, String info) {
        if (debugEnabled && tag != null && info != null) {
            Log.i(tag, info);
        }
    }

    /**
     * 记录详细信息
     */
    public static void logVerbose(String tag, String info) {
        if (debugEnabled && tag != null && info != null) {
            Log.v(tag, info);
        }
    }

    /**
     * 记录告警信息
     */
    public static void logWarning(String tag, String info) {
        if (debugEnabled && tag != null && info != null) {
            Log.w(tag, info);
        }
    }

    /**
     * 强制记录通用日志
     */
    public static void logDebugForced(String tag, String info) {
        if (tag != null && info != null) {
            Log.d(tag, info);
        }
    }

}
