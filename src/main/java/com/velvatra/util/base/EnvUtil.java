/*
 * Reports whether the app is debuggable by testing the debuggable bit of ApplicationInfo.flags,
 * either on the Context held by EnvironmentService or on one the caller passes in. Each method
 * first passes its call to PatchDispatcher.dispatch and returns that result when isSupported is
 * set.
 */
package com.velvatra.util.base;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

public class EnvUtil {
    public EnvUtil() {
    }

    public static boolean isAppDebuggable() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], (Object)null, true, 17621, 0);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84217);
            // 2 = ApplicationInfo.FLAG_DEBUGGABLE
            boolean debuggable = (EnvironmentService.getInstance().getContext().getApplicationInfo().flags & 2) != 0;
            AppMethodBeat.o(84217);
            return debuggable;
        }
    }

    /**
     * Same bit test on the given Context's ApplicationInfo; a null context throws
     * NullPointerException.
     */
    public static boolean isAppDebuggable(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, (Object)null, true, 17621, 1);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84219);
            boolean debuggable = (context.getApplicationInfo().flags & 2) != 0;
            AppMethodBeat.o(84219);
            return debuggable;
        }
    }
}
