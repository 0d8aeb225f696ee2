/*
 * Holds a string attribute map, created empty in the constructor so a new instance never has a
 * null map.
 */
package com.velvatra.analytic.entity;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class AnalyticEntityModel {

    public Map<String, String> attributes;

    public AnalyticEntityModel() {
        AppMethodBeat.i(35270);
        attributes = new HashMap<>();
        AppMethodBeat.o(35270);
    }
}
