/*
 * Has no members; its companion initializer only makes a paired AppMethodBeat.i and
 * AppMethodBeat.o call.
 */
package com.velvatra.capture.audio

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 描述：音效后期处理
 *
 */
class XYZLiveAudioPostProcessEffect {
    companion object {
        init {
            AppMethodBeat.i(84612)
            AppMethodBeat.o(84612)
        }
    }
}
