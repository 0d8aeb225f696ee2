/*
 * Identifies the current process by matching its pid against ActivityManager's list of running
 * processes. Both methods first let the dispatcher answer. On any exception during the lookup they
 * print it and return a negative result, false or null, instead of throwing.
 */
package com.elralix.crashcatch.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class CatcherUtils {

    /**
     * Returns true only when the entry for the current pid also has the package name as its
     * process name, so a secondary process such as "pkg:remote" gives false. A null context throws
     * inside the try and so gives false.
     */
    public static boolean isMainProcess(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17242, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(71916);
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    AppMethodBeat.o(71916);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(71916);
        return false;
    }

    /**
     * Unlike isMainProcess, this checks for null up front. It returns the name of whichever entry
     * has the current pid, or null if no entry matches.
     */
    public static String getProcessName(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17242, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(71924);
        if (context == null) {
            AppMethodBeat.o(71924);
            return null;
        }
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    String result = procInfo.processName;
                    AppMethodBeat.o(71924);
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(71924);
        return null;
    }
}
