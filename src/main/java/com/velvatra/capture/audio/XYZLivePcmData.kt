/*
 * Mutable holder pairing a PCM byte array with the number of valid bytes in it.
 */
package com.velvatra.capture.audio

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 描述：pcm数据类
 *
 */
class XYZLivePcmData(var pcmBuffer: ByteArray, var size: Int) {
    init {
        AppMethodBeat.i(84656)
        AppMethodBeat.o(84656)
    }
}
