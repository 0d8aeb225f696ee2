/*
 * Emptiness checks for lists that accept null and treat it the same as an empty list.
 */
package com.velvatra.paradigm.dataview;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public class ListUtil {
    public static boolean isEmpty(@Nullable List<?> itemList) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{itemList}, null, true, 12411, 0);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }

        AppMethodBeat.i(45571);
        // null counts as empty, so isEmpty(null) is true and isNotEmpty(null) is false.
        boolean arg = itemList == null || itemList.isEmpty();
        AppMethodBeat.o(45571);
        return arg;
    }

    public static boolean isNotEmpty(@Nullable List<?> itemList) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{itemList}, null, true, 12411, 1);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }

        AppMethodBeat.i(45573);
        // Goes through isEmpty, so a supported dispatcher result for isEmpty also changes this
        // answer.
        boolean arg = !isEmpty(itemList);
        AppMethodBeat.o(45573);
        return arg;
    }
}
