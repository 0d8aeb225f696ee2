/*
 * Wraps a byte array, set directly or through the secondary constructor, with content-based
 * hashing and printing, while equals compares array identity; each method brackets its work with
 * AppMethodBeat i and o calls on one id, calling o before every return.
 */
package com.velvatra.sona.component.videochat

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.Arrays

class AudioMixBuffer() {
    lateinit var buffer: ByteArray

    constructor(data: ByteArray) : this() {
        buffer = data
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(89721);
        val result = if (buffer != null) Arrays.hashCode(buffer) else 0
        AppMethodBeat.o(89721);
        return result
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(89722);
        if (this === other) {
            AppMethodBeat.o(89722);
            return true
        }
        if (other !is AudioMixBuffer) {
            AppMethodBeat.o(89722);
            return false
        }

        // 比较的是数组引用，而不是内容
        if (buffer != other.buffer) {
            AppMethodBeat.o(89722);
            return false
        }

        AppMethodBeat.o(89722);
        return true
    }

    override fun toString(): String {
        AppMethodBeat.i(89719);
        // For bytes 1 and 2 this yields AudioMixBuffer(buffer=[1, 2]).
        val result = "AudioMixBuffer(buffer=" + Arrays.toString(buffer) + ")"
        AppMethodBeat.o(89719);
        return result
    }


}
