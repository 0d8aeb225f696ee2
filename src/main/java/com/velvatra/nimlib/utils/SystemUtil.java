/*
 * Finds this process's name by matching its pid in ActivityManager's running-process list, and
 * compares that name with an expected one.
 */
package com.velvatra.nimlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class SystemUtil {
    public SystemUtil() {
    }

    public static final String getCurrentProcessName(Context context) {
        AppMethodBeat.i(29175);
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");

        String processName = null;
        // Polls every 100 ms until the list holds this pid with a non-empty name, and the caller
        // blocks until then; an interrupt is printed and the loop goes on.
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            if (infos != null && infos.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(processName)) {
                AppMethodBeat.o(29175);
                return processName;
            }

            // Retry until the running process list contains this process
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isCurrentProcess(Context context, String processName) {
        AppMethodBeat.i(29176);
        // processName must be non-null because equals is called on it, and this call can block
        // like getCurrentProcessName.
        boolean isCurrent = processName.equals(getCurrentProcessName(context));
        AppMethodBeat.o(29176);
        return isCurrent;
    }
}
