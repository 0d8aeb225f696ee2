/*
 * Maps a push vendor prefix such as "HW" or "HW_" to one of five constant codes, with 0 for
 * anything unrecognised.
 */
package com.velvatra.getui;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DeviceType {

    public static final int TYPE_MEIZU = 1;

    public static final int TYPE_XIAOMI = 2;

    public static final int TYPE_HUAWEI = 3;

    public static final int TYPE_OPPO = 4;

    public static final int TYPE_VIVO = 5;

    public static int fromVendorPrefix(String name) {
        AppMethodBeat.i(29180);
        // A missing underscore is appended so both forms match. The comparison is case-sensitive,
        // and a null name throws at endsWith. For example, "XM" becomes "XM_" and returns 2, while
        // "xm" returns 0.
        if (!name.endsWith("_")) {
            name = name + "_";
        }
        if (TextUtils.equals(name, "MZ_")) {
            AppMethodBeat.o(29180);
            return TYPE_MEIZU;
        }

        if (TextUtils.equals(name, "HW_")) {
            AppMethodBeat.o(29180);
            return TYPE_HUAWEI;
        }

        if (TextUtils.equals(name, "XM_")) {
            AppMethodBeat.o(29180);
            return TYPE_XIAOMI;
        }

        if (TextUtils.equals(name, "OP_")) {
            AppMethodBeat.o(29180);
            return TYPE_OPPO;
        }

        if (TextUtils.equals(name, "VV_")) {
            AppMethodBeat.o(29180);
            return TYPE_VIVO;
        }
        AppMethodBeat.o(29180);
        return 0;
    }
}
