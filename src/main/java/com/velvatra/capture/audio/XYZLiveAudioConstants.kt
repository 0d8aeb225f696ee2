/*
 * Holds the shared PCM read buffer size, computed on each access as 4 * 1024 = 4096 bytes.
 */
package com.velvatra.capture.audio

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 描述：音频相关常量
 *
 */
class XYZLiveAudioConstants {
    companion object {
        val bufferSize: Int
            get() = 4 * 1024

        init {
            AppMethodBeat.i(84594)
            AppMethodBeat.o(84594)
        }
    }
}
