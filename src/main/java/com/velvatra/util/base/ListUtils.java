/*
 * Collection checks that accept null: isEmpty treats null as empty, and isValidIndex builds on it
 * to test an index against the size. Both first pass their call to PatchDispatcher.dispatch and
 * return that result when isSupported is set.
 */
package com.velvatra.util.base;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Collection;

public class ListUtils {
    public ListUtils() {
    }

    public static boolean isEmpty(Collection coll) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{coll}, (Object)null, true, 17630, 0);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84335);
            boolean empty = coll == null || coll.isEmpty();
            AppMethodBeat.o(84335);
            return empty;
        }
    }

    public static boolean isValidIndex(@Nullable Collection coll, int position) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{coll, new Integer(position)}, (Object)null, true, 17630, 2);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84340);
            if (isEmpty(coll)) {
                AppMethodBeat.o(84340);
                return false;
            } else {
                // With three elements, positions 0 to 2 pass while 3 and -1 fail; a null or empty
                // collection fails every position.
                boolean valid = position >= 0 && position < coll.size();
                AppMethodBeat.o(84340);
                return valid;
            }
        }
    }
}
