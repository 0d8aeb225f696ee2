/*
 * Serializable holder for an upload token record with business type, file type, prefix, host and
 * token fields, plus one shared EMPTY instance with default values.
 */
package com.velvatra.logan.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UnifyTokenMo implements Serializable {
    public String businessType;
    public int fileType;
    public String prefix;
    public String host;
    public String unifyToken;

    public static final UnifyTokenMo EMPTY;

    static {
        AppMethodBeat.i(28926);
        EMPTY = new UnifyTokenMo();
        AppMethodBeat.o(28926);
    }
}
