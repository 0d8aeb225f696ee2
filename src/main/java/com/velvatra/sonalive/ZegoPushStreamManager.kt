/*
 * Deprecated push-stream holder that takes a VideoComponent but does not store it; constructing
 * one records only an AppMethodBeat pair.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.video.VideoComponent

@Deprecated("功能很多版本未做回归")
class ZegoPushStreamManager(
    target: VideoComponent
) {

    init {
        AppMethodBeat.i(20476)
        AppMethodBeat.o(20476)
    }
}
