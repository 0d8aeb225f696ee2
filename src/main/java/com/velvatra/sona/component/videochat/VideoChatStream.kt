/*
 * Identifies a video chat stream by streamId alone, since equals and hashCode ignore userId and
 * roomId, so two streams with the same id match in sets and lists; streamId must be assigned
 * before either is called.
 */
package com.velvatra.sona.component.videochat

import com.bx.soraka.trace.core.AppMethodBeat

class VideoChatStream {

    var userId: String? = null
    var roomId: String? = null
    lateinit var streamId: String

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(89749);

        if (other is VideoChatStream) {
            var result = other.streamId == streamId
            AppMethodBeat.o(89749);
            return result
        }
        AppMethodBeat.o(89749);
        return false
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(89747);
        var result = streamId.hashCode()
        AppMethodBeat.o(89747);
        return result
    }


}
