/*
 * Holds one shared static map from string keys to Long timestamps, created with initial capacity 2
 * in a static initializer.
 */
package com.velvatra.analytic;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

public class AnalyticUtils {
    public static final HashMap<String, Long> eventTimestamps;

    static {
        AppMethodBeat.i(35109);
        eventTimestamps = new HashMap<String, Long>(2);
        AppMethodBeat.o(35109);
    }
}
