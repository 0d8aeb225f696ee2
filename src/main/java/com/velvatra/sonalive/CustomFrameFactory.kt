/*
 * Builds V2TXLiveDef audio and video frame objects from the given arguments. Each method first
 * passes its arguments to PatchDispatcher.dispatch. If the result reports isSupported, that result
 * is cast and returned and no frame is built. Otherwise a frame is filled in, and the matching
 * AppMethodBeat.o id closes the AppMethodBeat.i before the frame is returned.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.live2.V2TXLiveDef
import com.velvatra.avenger.base.PatchDispatcher

object CustomFrameFactory {
    fun createAudioFrame(data: ByteArray?, channel: Int, sampleRate: Int): V2TXLiveDef.V2TXLiveAudioFrame {
        // data is stored as given and may be null.
        val pathDispatcher = PatchDispatcher.dispatch(arrayOf(data, channel, sampleRate), this, false, 10694, 2);
        return if (pathDispatcher.isSupported) {
            pathDispatcher.result as V2TXLiveDef.V2TXLiveAudioFrame
        } else {
            AppMethodBeat.i(83334);
            V2TXLiveDef.V2TXLiveAudioFrame().also {
                it.channel = channel
                it.sampleRate = sampleRate
                it.data = data
            }.also {
                AppMethodBeat.o(83334)
                // This return leaves the function directly, so on this path the if-expression's
                // own value is never used.
                return it
            }
        }
    }


    fun createVideoFrame(textureId: Int, w: Int, h: Int): V2TXLiveDef.V2TXLiveVideoFrame {
        val pathDispatcher = PatchDispatcher.dispatch(arrayOf(textureId, w, h), this, false, 10694, 0);
        return if (pathDispatcher.isSupported) {
            pathDispatcher.result as V2TXLiveDef.V2TXLiveVideoFrame
        } else {
            AppMethodBeat.i(83330);
            V2TXLiveDef.V2TXLiveVideoFrame().apply {
                // The frame carries a 2D texture by its id rather than a pixel buffer. Width and
                // height come straight from w and h.
                pixelFormat = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D
                bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture
                texture = V2TXLiveDef.V2TXLiveTexture().apply {
                    this.textureId = textureId
                }
                width = w
                height = h
            }.also {
                AppMethodBeat.o(83330);
                return it
            }
        }
    }
}
