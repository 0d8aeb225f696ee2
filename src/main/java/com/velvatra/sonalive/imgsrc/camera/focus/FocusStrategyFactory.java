/*
 * Picks a focus strategy from the device manufacturer string, returning AutoFocusStrategy for
 * Samsung and Meizu devices and MacroFocusStrategy for every other device.
 */
package com.velvatra.sonalive.imgsrc.camera.focus;

import android.os.Build;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public final class FocusStrategyFactory {
    public static FocusStrategy create() {
        // Dispatch for a static method, so no target instance is passed.
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], null, true, 10624, 0);
        if (patchRedirect.isSupported) {
            return (FocusStrategy) patchRedirect.result;
        }
        AppMethodBeat.i(81029);
        String str = Build.MANUFACTURER;
        // Comparison ignores case, so "SAMSUNG" or "Meizu" selects the auto strategy, while a null
        // manufacturer or "Google" falls through to the macro strategy.
        if (str == null || (str.compareToIgnoreCase("Samsung") != 0 && str.compareToIgnoreCase("meizu") != 0)) {
            MacroFocusStrategy macroFocusStrategy = new MacroFocusStrategy();
            AppMethodBeat.o(81029);
            return macroFocusStrategy;
        }
        AutoFocusStrategy autoFocusStrategy = new AutoFocusStrategy();
        AppMethodBeat.o(81029);
        return autoFocusStrategy;
    }
}
