/*
 * Blocks instantiation: the constructor records trace entry and exit markers, then always throws
 * UnsupportedOperationException.
 */
package com.velvatra.hermes.channel.util;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SorakaUtil {
    public SorakaUtil() {
        AppMethodBeat.i(53516);
        UnsupportedOperationException e = new UnsupportedOperationException("u can't instantiate me...");
        AppMethodBeat.o(53516);
        throw e;
    }
}
