/*
 * Process-wide flags shared by the AppLog-backed factories: whether AppLog can be called at all,
 * and whether a device id has already been handled.
 */
package com.volcengine.onekit;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.applog.AppLog;

/**
 * AppLogState
 */
public class AppLogState {
    public static volatile boolean didLoaded;


    public static boolean appLogAvailable = true;

    public static boolean isAppLogAvailable() {
        AppMethodBeat.i(49919);
        // Once a probe has failed, the false result is cached and AppLog is not called again.
        if (!appLogAvailable) {
            AppMethodBeat.o(49919);
            return appLogAvailable;
        }

        try {
            // Any Throwable from this probe, such as a linkage error, sets the flag to false for
            // the rest of the process.
            AppLog.getAid();
        } catch (Throwable e) {
            appLogAvailable = false;
        }

        boolean available = appLogAvailable;
        AppMethodBeat.o(49919);
        return available;
    }

    public static boolean setDidLoaded(boolean value) {
        return didLoaded = value;
    }
}
