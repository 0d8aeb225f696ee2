/*
 * Holds one content string whose setter first offers the new value to PatchDispatcher; the field
 * is assigned only when the dispatcher does not report the call as supported.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class LiveRoomModel {

    var content: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    4460,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(57682)
            field = value
            AppMethodBeat.o(57682)
        }
}
