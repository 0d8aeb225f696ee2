/*
 * Holds one comment as the comment endpoints return it: author ids, nickname and avatar, text or
 * voice content with a duration, time strings, reply and praise counts, the viewer's praise state,
 * a top flag and any inline replies. String fields default to empty, and each string setter stores
 * the value unchanged. It is Serializable, so every nested ReplyModel must be serializable as
 * well.
 */
package com.elralix.model.home.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CommentModel : Serializable {
    var commentId = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var commentUid = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var commentUserId = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var commentNickname = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var commentAvatar = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var kind = 0
    var content = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var duration = 0
    var commentTime = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var replyCount: Long = 0
    var praiseCount = 0
    /**
     * Set independently of praiseCount; nothing in this class keeps the flag and the count in
     * step.
     */
    var praise: Boolean = false
    var skinUrl = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var startTime = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var endTime = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    var createTime = ""
        set(value) {
            AppMethodBeat.i(31151)
            field = value
            AppMethodBeat.o(31151)
        }
    /**
     * Null by default, unlike the string fields, so readers must handle a missing reply list.
     */
    var replyInfoList: List<ReplyModel>? = null

    // 置顶标记
    var topWall: Int = 0

    /**
     * Only kind 2 counts as voice. For example, kind = 2 returns true, while the default 0 or a
     * value such as 1 returns false.
     */
    fun isVoice(): Boolean {
        return kind == 2
    }
}
