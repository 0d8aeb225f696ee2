/*
 * Reports whether the calling thread is the main thread by comparing its Looper with the main
 * Looper.
 */
package com.ixrovio.baselive.livebus.utils;

import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class ThreadUtils {
    public static boolean isMainThread() {
        AppMethodBeat.i(24863);
        boolean z = Looper.myLooper() == Looper.getMainLooper();
        AppMethodBeat.o(24863);
        return z;
    }
}
