/*
 * Lazily created singleton that reads Android system properties through reflection once, at
 * construction, and records two ROM flags, isEmui and isFlyme.
 */
package com.bx.jrich;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

public class RichTextHelper {
    public static RichTextHelper instance;
    public boolean isEmui;
    public boolean isFlyme;

    public static RichTextHelper getInstance() {
        AppMethodBeat.i(53729);
        if (instance == null) {
            instance = new RichTextHelper();
        }
        RichTextHelper helper = instance;
        AppMethodBeat.o(53729);
        return helper;
    }

    public RichTextHelper() {
        AppMethodBeat.i(53733);
        isEmui = false;
        isFlyme = false;
        detectSystemVersion();
        AppMethodBeat.o(53733);
    }

    public final void detectSystemVersion() {
        AppMethodBeat.i(53736);
        // Any failure here, such as a missing class or a non-digit version character, is caught
        // and printed, and the flags keep whatever values were set so far.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String machine = (String) (get.invoke(c, "ro.build.version.emui"));
            if (!TextUtils.isEmpty(machine)) {
                if (!TextUtils.isEmpty(machine)) {
                    String[] split = machine.split("_");
                    if (split.length >= 2) {
                        // Only the first character after the underscore counts: a value like X_4.1
                        // gives 4, which sets isEmui.
                        int version = Integer.parseInt(split[1].substring(0, 1));
                        if (version >= 4) {
                            isEmui = true;
                        }
                    }
                }
            }
            machine = (String) (get.invoke(c, "ro.build.display.id"));
            // A display id containing Flyme sets isFlyme; if its second space-separated token
            // starts with a digit of 6 or more, as in Flyme 6.1, isEmui is set too.
            if (!TextUtils.isEmpty(machine) && machine.contains("Flyme")) {
                isFlyme = true;
                String[] split = machine.split(" ");
                if (split.length >= 2) {
                    int version = Integer.parseInt(split[1].substring(0, 1));
                    if (version >= 6) {
                        isEmui = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppMethodBeat.o(53736);
    }


}
