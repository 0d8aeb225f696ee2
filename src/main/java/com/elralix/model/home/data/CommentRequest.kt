/*
 * Holds the fields of a comment or reply to be sent: target content id and type, parent comment
 * and reply ids, text or voice content with a duration, and the replied-to user id. String fields
 * start empty.
 */
package com.elralix.model.home.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CommentRequest : Serializable {

    var demoId = ""
        set(value) {
            AppMethodBeat.i(31152)
            field = value
            AppMethodBeat.o(31152)
        }
    var demoType = 0
    var commentId = ""
        set(value) {
            AppMethodBeat.i(31152)
            field = value
            AppMethodBeat.o(31152)
        }
    var replyId = ""
        set(value) {
            AppMethodBeat.i(31152)
            field = value
            AppMethodBeat.o(31152)
        }
    var content = ""
        set(value) {
            AppMethodBeat.i(31152)
            field = value
            AppMethodBeat.o(31152)
        }
    var kind = 0
    var duration = 0
    var supReplyUid = ""
        set(value) {
            AppMethodBeat.i(31152)
            field = value
            AppMethodBeat.o(31152)
        }

    /**
     * Follows the same rule as CommentModel: kind 2 means voice, and every other value, including
     * the default 0, means not voice.
     */
    fun isVoice(): Boolean {
        return kind == 2
    }
}
