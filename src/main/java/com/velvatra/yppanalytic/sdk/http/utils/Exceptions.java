/*
 * Provides checkArgument, which, unless the dispatcher handles the call, always throws an
 * IllegalArgumentException whose message is format filled with args by String.format.
 */
package com.velvatra.yppanalytic.sdk.http.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class Exceptions {
    public static void checkArgument(String format, Object... args) {
        if (!PatchDispatcher.dispatch(new Object[]{format, args}, null, true, 17543, 0).isSupported) {
            AppMethodBeat.i(37086);
            // A format that does not match args makes String.format throw its own formatting
            // exception instead.
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(String.format(format, args));
            AppMethodBeat.o(37086);
            throw illegalArgumentException;
        }
    }
}
