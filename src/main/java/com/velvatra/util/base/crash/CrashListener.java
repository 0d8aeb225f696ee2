package com.velvatra.util.base.crash;

/**
 * Told of an exception that no code caught, before the app goes down.
 */
public interface CrashListener {
    void onCrash(Throwable e);
}
