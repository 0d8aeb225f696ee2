/*
 * Measures audio volume by copying the input into a scratch ByteBuffer kept per thread and passing
 * that buffer's backing array to StreamUtils.calculateVolume.
 */
package com.velvatra.sonalive.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.nio.ByteBuffer

object VolumeUtils {

    /**
     * Each thread keeps its own buffer, so concurrent callers on different threads never share
     * one.
     */
    private val bufferHolder: ThreadLocal<ByteBuffer> = ThreadLocal()

    /**
     * Reuses the cached buffer only when its capacity equals size exactly. Any other size, larger
     * or smaller, allocates a new heap buffer that replaces the cached one.
     */
    fun obtainBuffer(size: Int): ByteBuffer {
        val patch = PatchDispatcher.dispatch(arrayOf(size), this, false, 10904, 0)
        if (patch.isSupported) {
            return patch.result as ByteBuffer
        }
        AppMethodBeat.i(90318);
        var result=
                        bufferHolder.get()?.let {
            if (it.capacity() != size) {
                val buffer = ByteBuffer.allocate(size)
                bufferHolder.set(buffer)
                buffer
            } else it
        } ?: let {
            val buffer = ByteBuffer.allocate(size)
            bufferHolder.set(buffer)
            buffer
        }
        AppMethodBeat.o(90318);
        return result;
    }

    fun measureVolume(audioData: ByteBuffer, size: Int): Double {
        val patch = PatchDispatcher.dispatch(arrayOf(audioData, size), this, false, 10904, 1)
        if (patch.isSupported) {
            return patch.result as Double
        }
        AppMethodBeat.i(90320);
        return try {
            // The buffer is sized from the input's capacity, so calculateVolume receives a backing
            // array of that length. Any exception during the copy or the calculation yields 0.0.
            val buffer = obtainBuffer(audioData.capacity())
            StreamUtils.copy(audioData, buffer)
            StreamUtils.calculateVolume(buffer.array())
        } catch (e: Exception) {
            0.0
        }.also {
            AppMethodBeat.o(90320);
        }
    }
}
