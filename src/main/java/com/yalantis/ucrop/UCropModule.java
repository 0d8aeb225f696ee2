/*
 * Holds one static HashMap from classes to UCropCallback instances, created empty when the class
 * is first loaded.
 */
package com.yalantis.ucrop;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class UCropModule {

    public static Map<Class, UCropCallback> callbacks;

    static {
        AppMethodBeat.i(79607);
        callbacks = new HashMap<>();
        AppMethodBeat.o(79607);
    }
}
