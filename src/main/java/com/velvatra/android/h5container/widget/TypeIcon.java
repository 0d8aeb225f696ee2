/*
 * Maps the four icon type keys back, close, more and help to their R.string.icon_* resource ids,
 * filled once in a static initializer and read through getIconRes.
 */
package com.velvatra.android.h5container.widget;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;

import java.util.HashMap;
import java.util.Map;

public class TypeIcon {

    public static String moreKey = "more";
    public static String helpKey = "help";
    public static String backKey = "back";
    public static String closeKey = "close";
    /**
     * Filled once in the static block below; the lookup uses exact, case-sensitive keys.
     */
    public static Map<String, Integer> iconResIds = new HashMap<>();

    static {
        AppMethodBeat.i(56712);
        iconResIds.put(backKey, R.string.icon_back);
        iconResIds.put(closeKey, R.string.icon_close);
        iconResIds.put(moreKey, R.string.icon_more);
        iconResIds.put(helpKey, R.string.icon_help);
        AppMethodBeat.o(56712);
    }


    /**
     * A null or empty type returns null without a lookup, and an unknown key also gives null, so
     * "close" yields R.string.icon_close while "share" yields null.
     */
    public static Integer getIconRes(String type) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{type}, null, true, 13984, 0);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(56711);
        if (TextUtils.isEmpty(type)) {
            AppMethodBeat.o(56711);
            return null;
        }
        Integer integer = iconResIds.get(type);
        AppMethodBeat.o(56711);
        return integer;
    }
}
