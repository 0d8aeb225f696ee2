/*
 * Exposes the native security-lib functions to Java as static methods: key getters returning
 * strings, longs or byte arrays, an environment check that takes a Context and a debug flag, and a
 * signature generator for a parameter string.
 */
package com.velvatra.android.security;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Native bindings implemented in security-lib.
 */
public class ISecurity {

    static {
        AppMethodBeat.i(11858);
        // The library is loaded once, at class initialisation, so it is in place before any native
        // method below can run; if loading fails, the class cannot be initialised and none of its
        // methods are usable.
        System.loadLibrary("security-lib");
        AppMethodBeat.o(11858);
    }

    public static native String getKey1(boolean longType);

    public static native String getKey2();

    public static native String getKey3();

    public static native String getKey3Secret();

    public static native String getKey4();

    public static native long getKey5();

    public static native byte[] getKey6();

    public static native long getKey7();

    public static native byte[] getKey8();

    public static native String getKey9();

    public static native String getKey10(boolean longType);

    public static native String getKey11(boolean longType);

    public static native String getKey12();

    public static native String getKey13(boolean longType);

    public static native String getKey14(boolean longType);

    public static native String getKey15(boolean longType);

    public static native void checkEnvironment(Context context, boolean debug);

    public static native String generateSignature(String parms);
}
