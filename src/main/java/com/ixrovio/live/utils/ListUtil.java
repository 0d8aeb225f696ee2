/*
 * Null-tolerant List helpers: a null list counts as empty and has size 0.
 */
package com.ixrovio.live.utils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * @describe : list 工具
 */

public class ListUtil {
    public static boolean isEmpty(@Nullable List<?> list) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{list}, null, true, 3431, 0);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        AppMethodBeat.i(20652);
        // Short-circuits on null, so isEmpty is never called on a null list.
        boolean isEmpty = list == null || list.isEmpty();
        AppMethodBeat.o(20652);
        return isEmpty;
    }

    public static boolean isNotEmpty(@Nullable List<?> list) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{list}, null, true, 3431, 1);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        AppMethodBeat.i(20654);
        // Delegates to isEmpty, so the call also passes through that method's dispatcher check.
        boolean notEmpty = !isEmpty(list);
        AppMethodBeat.o(20654);
        return notEmpty;
    }

    public static int size(@Nullable List<?> list) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{list}, null, true, 3431, 2);
        if (redirect.isSupported) {
            return ((Integer) redirect.result).intValue();
        }
        AppMethodBeat.i(20657);
        // Example: null gives 0, an empty list gives 0, and a list of three elements gives 3.
        int size = list != null ? list.size() : 0;
        AppMethodBeat.o(20657);
        return size;
    }
}
