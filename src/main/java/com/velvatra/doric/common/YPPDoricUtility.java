/*
 * Converts script-side JSValue arguments into Java primitives and strings, falling back to a
 * caller-given default, and finds the Activity behind a possibly wrapped Context. Every method
 * first hands its arguments to PatchDispatcher; when the dispatcher reports the call as supported,
 * its result is returned and the body never runs. Each exit path closes the AppMethodBeat.i call
 * with a matching AppMethodBeat.o call using the same id.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class YPPDoricUtility {
    /**
     * Peels ContextWrapper layers through getBaseContext until an Activity or a non-wrapper is
     * reached; for example, a wrapper around a wrapper around an Activity takes two steps. A null
     * context skips the loop and null is returned.
     */
    public static Activity unwrap(Context context) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 10511, 0);
        if (dispatch.isSupported) {
            return (Activity) dispatch.result;
        }
        AppMethodBeat.i(39504);
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity activity = (Activity) context;
        AppMethodBeat.o(39504);
        return activity;
    }

    /**
     * Only a JSValue that reports isNumber is converted; null, a string such as "5", or a boolean
     * all yield defaultValue.
     */
    public static int asInt(JSValue jsValue, int defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jsValue, new Integer(defaultValue)}, null, true, 10511, 1);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(39507);
        if (jsValue != null && jsValue.isNumber()) {
            int asInt = jsValue.asNumber().toInt();
            AppMethodBeat.o(39507);
            return asInt;
        }
        AppMethodBeat.o(39507);
        return defaultValue;
    }

    public static float asFloat(JSValue jsValue, float defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jsValue, new Float(defaultValue)}, null, true, 10511, 2);
        if (dispatch.isSupported) {
            return (Float) dispatch.result;
        }
        AppMethodBeat.i(39511);
        if (jsValue != null && jsValue.isNumber()) {
            float asFloat = jsValue.asNumber().toFloat();
            AppMethodBeat.o(39511);
            return asFloat;
        }
        AppMethodBeat.o(39511);
        return defaultValue;
    }

    /**
     * Only a real boolean counts; a number such as 1 or the string "true" returns defaultValue.
     */
    public static boolean asBoolean(JSValue jsValue, boolean defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jsValue, new Boolean(defaultValue)}, null, true, 10511, 3);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(39513);
        if (jsValue != null && jsValue.isBoolean()) {
            boolean asBoolean = jsValue.asBoolean().value();
            AppMethodBeat.o(39513);
            return asBoolean;
        }
        AppMethodBeat.o(39513);
        return defaultValue;
    }

    /**
     * Non-string values, including numbers, are not stringified; they give defaultValue.
     */
    public static String asString(JSValue jsValue, String defaultValue) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jsValue, defaultValue}, null, true, 10511, 4);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(39515);
        if (jsValue != null && jsValue.isString()) {
            String asString = jsValue.asString().value();
            AppMethodBeat.o(39515);
            return asString;
        }
        AppMethodBeat.o(39515);
        return defaultValue;
    }
}
