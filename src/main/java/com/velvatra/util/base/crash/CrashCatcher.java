package com.velvatra.util.base.crash;

/**
 * Becomes the default handler of uncaught exceptions when its listener is set: the listener hears
 * of the crash first, then the previous handler handles it as before.
 */
public class CrashCatcher implements Thread.UncaughtExceptionHandler {

    private CrashListener listener;
    private Thread.UncaughtExceptionHandler previous;

    public void setListener(CrashListener listener) {
        this.listener = listener;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (listener != null) {
            try {
                listener.onCrash(e);
            } catch (Throwable ignored) {
                // the crash is still handed on
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
