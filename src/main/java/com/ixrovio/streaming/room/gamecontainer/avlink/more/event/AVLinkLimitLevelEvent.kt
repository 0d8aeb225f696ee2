/*
 * Carries a link limit level as an event payload, and the no-argument constructor sets the level
 * to 0.
 */
package com.ixrovio.streaming.room.gamecontainer.avlink.more.event

import com.bx.soraka.trace.core.AppMethodBeat

class AVLinkLimitLevelEvent {

    val level: Int

    constructor(level: Int) {
        this.level = level
    }

    constructor() : this(0) {
        AppMethodBeat.i(84400)
        AppMethodBeat.o(84400)
    }
}
