/*
 * Holds one process-wide map from String keys to Cursors. The private constructor leaves
 * Inner.INSTANCE, built when Inner is first touched, as the only instance. The map is a plain
 * HashMap, so callers on different threads must coordinate access themselves.
 */
package com.velvatra.android.luxalbum.manager;

import android.database.Cursor;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class CursorManager {

    public Map<String, Cursor> cursorMap;

    private CursorManager() {
        AppMethodBeat.i(4021);
        cursorMap = new HashMap<>();
        AppMethodBeat.o(4021);
    }

    public static class Inner {
        public static final CursorManager INSTANCE;

        static {
            AppMethodBeat.i(4019);
            INSTANCE = new CursorManager();
            AppMethodBeat.o(4019);
        }
    }

}
