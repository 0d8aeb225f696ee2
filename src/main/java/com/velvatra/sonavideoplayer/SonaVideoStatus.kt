/*
 * Mutable holder for a VideoStatus; every assignment after construction runs between an
 * AppMethodBeat pair with id 27100.
 */
package com.velvatra.sonavideoplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.plugin.observer.VideoStatus

class SonaVideoStatus (
    videoStatus: VideoStatus
) {

    /**
     * The constructor argument fills the field directly, so the setter runs only on later
     * assignments.
     */
    var videoStatus = videoStatus
        set(value) {
            AppMethodBeat.i(27100)
            field = value
            AppMethodBeat.o(27100)
        }

    init {
        AppMethodBeat.i(27100)
        AppMethodBeat.o(27100)
    }
}
