/*
 * Declares native calls that turn a string into compressed bytes and back; the static block loads
 * libcompress when the class first initialises.
 */
package com.ixrovio.compress.libz;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * native -> c -> libcompress.so
 */
public class LibZ {

    public static native byte[] compress(String value);

    public static native String uncompress(byte[] value);

    static {
        AppMethodBeat.i(74908);
        System.loadLibrary("compress");
        AppMethodBeat.o(74908);
    }


}
