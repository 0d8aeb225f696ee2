/*
 * Holds the process-wide Application and debug flag that init sets for AppUtil, LogUtil and
 * ResourceUtil to read. They stay null and false until init runs.
 */
package com.velvatra.commonlib.utils;

import android.annotation.SuppressLint;
import android.app.Application;

public class CommonModule {

    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static boolean debug;

    public static void init(Application application, boolean debug) {
        CommonModule.application = application;
        CommonModule.debug = debug;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }
}
