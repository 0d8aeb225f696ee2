/*
 * Fetches the process Application by reflection on ActivityThread.currentApplication and caches it
 * in a volatile static. Double-checked locking keeps concurrent first callers from both running
 * the lookup.
 */
package com.ixrovio.baselive.livebus.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class AppUtils {
    @SuppressLint("StaticFieldLeak")
    private static volatile Application sApplication;

    public static Application getApplicationContext() {
        AppMethodBeat.i(24862);
        if (null == sApplication) {
            synchronized (AppUtils.class) {
                if (null == sApplication) {
                    try {
                        sApplication = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
                    } catch (Exception e) {
                        // On failure the field stays null, so null is returned and the next call
                        // tries again.
                        e.printStackTrace();
                    }
                }
            }
        }
        Application application = sApplication;
        AppMethodBeat.o(24862);
        return application;
    }
}
