/*
 * Keeps local, mix and remote streams readable by SteamType; setStream replaces a slot, or appends
 * to or removes from the remote list for AREMOTE and DREMOTE.
 */
package com.velvatra.sona.component.internel.audio

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioStream

open class StreamAdapter : IStreamProvider, IStreamAcquire {

    var localStream: AudioStream? = null
    /**
     * REMOTE keeps the caller's list object, which AREMOTE and DREMOTE then modify.
     */
    var remoteStreams: MutableList<AudioStream>? = null
    var mixStream: AudioStream? = null


    override fun getStream(type: SteamType): Any? {
        AppMethodBeat.i(4698)
        // AREMOTE, DREMOTE and other types read as null.
        val result = when(type) {
            SteamType.LOCAL -> localStream
            SteamType.REMOTE -> remoteStreams
            SteamType.MIX -> mixStream
            else -> null
        }
        AppMethodBeat.o(4698)
        return result
    }

    open fun setStream(type: SteamType, stream: Any?) {
        AppMethodBeat.i(4694)
        when (type) {
            // A wrong-typed value casts to null and clears the slot; for AREMOTE and DREMOTE it
            // changes nothing.
            SteamType.LOCAL -> localStream = stream as? AudioStream
            SteamType.REMOTE -> remoteStreams = stream as? MutableList<AudioStream>
            SteamType.MIX -> mixStream = stream as? AudioStream
            SteamType.AREMOTE -> {
                (stream as? MutableList<AudioStream>)?.let {
                    if (remoteStreams == null) remoteStreams = mutableListOf<AudioStream>()
                    remoteStreams?.addAll(it)
                }
            }
            // Example: remote [a, b], AREMOTE [b, c] gives [a, b, b, c]; DREMOTE [b] then leaves
            // [a, c].
            SteamType.DREMOTE -> {
                (stream as? MutableList<AudioStream>)?.let {
                    if (remoteStreams == null) remoteStreams = mutableListOf<AudioStream>()
                    remoteStreams?.removeAll(it)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(4694)
    }

}
