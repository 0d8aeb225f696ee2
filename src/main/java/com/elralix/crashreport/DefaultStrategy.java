/*
 * Rate-limits crash uploads per type. Each type keeps a counter and a window start in its own
 * SharedPreferences file, so the limits survive process restarts, and every type reports as
 * enabled.
 */
package com.elralix.crashreport;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class DefaultStrategy implements Strategy {
    /**
     * Per-window caps for types 1, 2 and 3. They are public and mutable, so callers can tune them.
     */
    public static int throwableLimit = 5;
    public static int jniLimit = 5;
    public static int anrLimit = 5;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static long intervalMillis = 1000 * 60 * 60 * 24; // 一天

    @Override
    public boolean shouldReport(int type, boolean isForce, Application application) {
        // A handled patch result replaces the whole decision.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{type, isForce, application}, this, false, 17262, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(73377);
        int crashLimit = 0;
        String finalSpName = "";
        // Any other type keeps a limit of 0, so it passes only when a new window opens or when the
        // report is forced.
        if (type == 1) {
            crashLimit = throwableLimit;
            finalSpName = "crash_preferences";
        } else if (type == 2) {
            crashLimit = jniLimit;
            finalSpName = "jni_crash_preferences";
        } else if (type == 3) {
            crashLimit = anrLimit;
            finalSpName = "anr_crash_preferences";
        }

        SharedPreferences sharedPreferences = application.getSharedPreferences(finalSpName, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long baseReportTime = sharedPreferences.getLong("baseReportTime", 0);
        int crashCount = sharedPreferences.getInt("reportCount", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Example with limit 5: the first call sees baseReportTime 0, so a new window opens with
        // count 1. The next four calls that day raise the count to 5, and the sixth returns false.
        // A clock moved backwards (between <= 0) also opens a new window.
        long between = now - baseReportTime;
        if (between > 0 && between < intervalMillis) {
            // 强制上报统计crash
            if (isForce || crashCount < crashLimit) {
                editor.putInt("reportCount", crashCount + 1);
                editor.apply();
                AppMethodBeat.o(73377);
                return true;
            } else {
                AppMethodBeat.o(73377);
                return false;
            }
        } else {
            editor.putLong("baseReportTime", now);
            editor.putInt("reportCount", 1);
            editor.apply();
            AppMethodBeat.o(73377);
            return true;
        }
    }

    @Override
    public boolean isEnabled(int type) {
        return true;
    }
}
