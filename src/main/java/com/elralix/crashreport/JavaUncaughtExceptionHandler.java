/*
 * One shared instance becomes the default uncaught-exception handler and keeps the handler it
 * replaced. On a crash it reports first and only then delegates, so the report is made before the
 * previous handler runs, which may end the process.
 */
package com.elralix.crashreport;

import android.util.Log;

import com.elralix.crashcatch.anr.ReadFileUtil;

/**
 * Reports uncaught Java exceptions (crash type 1) through CrashReportManager, then passes them on
 * to the handler that was installed before.
 */
public class JavaUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final JavaUncaughtExceptionHandler INSTANCE = new JavaUncaughtExceptionHandler();

    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static JavaUncaughtExceptionHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void install() {
        // A repeat call returns early, so the handler never stores itself as previous, which would
        // make uncaughtException call itself without end.
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while reporting is logged and swallowed, so the previous handler still
        // receives the exception.
        try {
            CrashReportManager.sendCrash(1, ReadFileUtil.throwableToString(throwable), thread.getName(),
                    YppCrashReportManager.getInstance().getRecentActivities());
        } catch (Throwable e) {
            Log.e("JavaUncaughtException", "report failed", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
