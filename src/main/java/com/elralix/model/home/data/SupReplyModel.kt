/*
 * Holds four reply-related strings in a Serializable object, and each one defaults to an empty
 * string rather than null.
 */
package com.elralix.model.home.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class SupReplyModel : Serializable {
    var supReplyUid: String = ""
    set(value) {
        // Each setter only stores the value, wrapped between AppMethodBeat.i and AppMethodBeat.o
        // calls that share one id.
        AppMethodBeat.i(31177)
        field = value
        AppMethodBeat.o(31177)
    }
    var supReplyUserId: String = ""
    set(value) {
        AppMethodBeat.i(31177)
        field = value
        AppMethodBeat.o(31177)
    }
    var supReplyId: String = ""
    set(value) {
        AppMethodBeat.i(31177)
        field = value
        AppMethodBeat.o(31177)
    }
    var supReplyNickname: String = ""
    set(value) {
        AppMethodBeat.i(31177)
        field = value
        AppMethodBeat.o(31177)
    }
}
