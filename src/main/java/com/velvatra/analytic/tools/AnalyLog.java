/*
 * Turns Android info logging on or off with a flag that is read once, when the class loads, from
 * the environment service. logInfo writes to Logcat only in the test environment and only when
 * both strings are non-null.
 */
package com.velvatra.analytic.tools;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

public class AnalyLog {
    public static boolean debugEnabled;

    static {
        AppMethodBeat.i(35372);
        debugEnabled = EnvironmentService.getInstance().isTestEnvironment();
        AppMethodBeat.o(35372);
    }

    public static void logInfo(String tag,String msg){
        // When the dispatcher reports the call as handled, nothing is logged.
        if (PatchDispatcher.dispatch(new Object[]{tag,msg},null,true,17460,3).isSupported){
            return;
        }
        AppMethodBeat.i(35368);
        if (debugEnabled&&tag!=null&&msg!=null){
            Log.i(tag, msg);
        }
        AppMethodBeat.o(35368);
    }
}
