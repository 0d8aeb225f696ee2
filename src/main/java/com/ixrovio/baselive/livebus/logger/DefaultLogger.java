package com.ixrovio.baselive.livebus.logger;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.logging.Level;

/**
 * Maps java.util.logging levels onto Android Log calls, all under one fixed tag.
 */
public class DefaultLogger implements Logger {
    private static final String TAG = "[LiveEventBus]";

    @Override
    public void log(Level level, String msg) {
        AppMethodBeat.i(24858);
        // Levels are compared by identity, so only the exact SEVERE, WARNING, INFO and CONFIG
        // constants map; FINE, FINER, FINEST, ALL and custom levels fall through to verbose, and
        // OFF prints nothing.
        if (level == Level.SEVERE)
            Log.e(TAG, msg);
        else if (level == Level.WARNING)
            Log.w(TAG, msg);
        else if (level == Level.INFO)
            Log.i(TAG, msg);
        else if (level == Level.CONFIG)
            Log.d(TAG, msg);
        else if (level != Level.OFF)
            // If none of above log level matches, it will print msg as a verbose log.
            Log.v(TAG, msg);
        AppMethodBeat.o(24858);
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        AppMethodBeat.i(24859);
        // Same level mapping as the two-argument form, with the throwable's stack trace attached.
        if (level == Level.SEVERE)
            Log.e(TAG, msg, th);
        else if (level == Level.WARNING)
            Log.w(TAG, msg, th);
        else if (level == Level.INFO)
            Log.i(TAG, msg, th);
        else if (level == Level.CONFIG)
            Log.d(TAG, msg, th);
        else if (level != Level.OFF)
            // If none of above log level matches, it will print msg as a verbose log.
            Log.v(TAG, msg, th);
        AppMethodBeat.o(24859);
    }
}
