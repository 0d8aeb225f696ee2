/*
 * Treats a null collection the same as an empty one, returning true for both and false only when
 * an element is present.
 */
package com.elralix.imdb.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Collection;

/**
 * 集合处理类
 */

public class CollectionUtil {


    public static boolean isEmpty(Collection collection) {
        AppMethodBeat.i(29676);
        boolean result = true;
        if (collection != null && !collection.isEmpty()) {
            result = false;
        }
        AppMethodBeat.o(29676);
        return result;
    }
}
