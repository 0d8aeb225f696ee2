/*
 * Forwards verbose, debug and info logs to android.util.Log.
 */
package com.velvatra.commonlib.utils.log;

import android.util.Log;

/**
 * Default logging backend: android.util.Log.
 */
public class LogImpl implements ILog {

    @Override
    public void v(String tag, String msg) {
        // String.valueOf hands a null msg on as the text "null".
        Log.v(tag, String.valueOf(msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
