/*
 * Static wrappers that send a tag and message to Android's Log at debug, verbose or error level
 * behind one shared switch. Each method first calls PatchDispatcher.dispatch and returns at once
 * if the result is marked supported; otherwise it logs.
 */
package com.velvatra.tracker.utils;

import android.util.Log;

import com.velvatra.avenger.base.PatchDispatcher;

public class TrackerLogUtils {
    /**
     * Starts false, so nothing is written until a caller sets it to true; all three methods read
     * it.
     */
    public static boolean enabled;

    public static void logDebug(String tag, String content) {
        if (PatchDispatcher.dispatch(new Object[]{tag, content}, null, true, 17309, 0).isSupported) {
            return;
        }
        // A null tag or null content drops the message without logging.
        if (enabled && tag != null && content != null) {
            Log.d(tag, content);
        }
    }

    public static void logVerbose(String tag, String content) {
        if (PatchDispatcher.dispatch(new Object[]{tag, content}, null, true, 17309, 4).isSupported) {
            return;
        }
        if (enabled && tag != null && content != null) {
            Log.v(tag, content);
        }
    }

    public static void logError(String tag, String content) {
        if (PatchDispatcher.dispatch(new Object[]{tag, content}, null, true, 17309, 2).isSupported) {
            return;
        }
        if (enabled && tag != null && content != null) {
            Log.e(tag, content);
        }
    }
}
