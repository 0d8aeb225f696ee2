/*
 * Sends debug log lines under one shared IMDB_LOG tag, prefixing each message with the caller's
 * function tag.
 */
package com.elralix.imdb.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

public class IMDBLogUtil {

    public static void log(final String funTag, final String msg) {
        AppMethodBeat.i(29677);
        LogUtil.d("IMDB_LOG ", "IMDB_LOG : " + funTag + " : " + msg);
        AppMethodBeat.o(29677);
    }
}
