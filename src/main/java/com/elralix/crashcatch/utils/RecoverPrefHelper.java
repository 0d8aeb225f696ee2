/*
 * Decides whether the next start should recover by comparing the MD5 of the current crash text,
 * and the time now, with the values saved for the last crash. It then saves the new values and the
 * decision to the "crash_recovery_info" preferences.
 */
package com.elralix.crashcatch.utils;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.math.BigInteger;
import java.security.MessageDigest;

public class RecoverPrefHelper {

    public static void recordCrash(Context context, String crashInfo) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, crashInfo}, null, true, 17244, 0);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(71984);
        String lastMd5 = "";
        String nowMd5 = "";
        long lastCrashTime = 0;
        try {
            lastMd5 = getRecoverPref(context, "crash_info_md5", "");

            lastCrashTime = Long.parseLong(getRecoverPref(context, "crash_time", String.valueOf(0)));
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(crashInfo.getBytes());
            // BigInteger drops leading zeros, so this hex string can be shorter than 32
            // characters. It is only compared with a value made the same way.
            nowMd5 = new BigInteger(1, md5.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            lastMd5 = "";
            lastCrashTime = 0;
        }
        // A missing, zero or negative saved time, or a read failure, is treated as now, so the
        // interval starts near zero.
        if (Math.max(lastCrashTime, 0) == 0) {
            lastCrashTime = System.currentTimeMillis();
        }
        // 不同的异常 或者 十秒种 时 下次会恢复
        long interval = System.currentTimeMillis() - lastCrashTime;
        boolean needRecovery = false;
        // Example: a crash saves time T. The same text again at T+4000 ms gives the same hash and
        // an interval of 4000, so the result is false and T is kept. At T+12000 it gives true and
        // the saved time resets. A first crash gives true because the empty saved hash differs
        // from the new one.
        if (!lastMd5.equals(nowMd5) || interval > 10 * 1000) {
            needRecovery = true;
            lastCrashTime = System.currentTimeMillis();
        }
        SharedPreferencesCompat.edit(context, "crash_recovery_info")
                .putString("crash_time", String.valueOf(lastCrashTime))
                .putString("crash_info_md5", nowMd5)
                .putString("should_recovery", String.valueOf(needRecovery)).apply();
        AppMethodBeat.o(71984);
    }

    public static String getRecoverPref(Context context, String keyName, String defValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, keyName, defValue}, null, true, 17244, 4);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(71998);
        String value = SharedPreferencesCompat.getString(context, "crash_recovery_info", keyName, defValue);
        AppMethodBeat.o(71998);
        return value;
    }
}
