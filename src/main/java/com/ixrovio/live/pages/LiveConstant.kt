/*
 * An object with no members; its init only brackets a tracing pair on first access.
 */
package com.ixrovio.live.pages

import com.bx.soraka.trace.core.AppMethodBeat

object LiveConstant {

    init {
        AppMethodBeat.i(102973);
        AppMethodBeat.o(102973);
    }

}
