/*
 * Empty class whose companion init only pairs AppMethodBeat calls.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat

class MsgTypeContainer {
    companion object {
        init {
            AppMethodBeat.i(17750)
            AppMethodBeat.o(17750)
        }
    }

}
