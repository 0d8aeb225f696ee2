/*
 * Gives VoiceLinkUser equality, hashing and text that depend only on linkUid. Each override first
 * asks PatchDispatcher and returns its result when supported; otherwise it runs the local logic
 * between AppMethodBeat.i and o calls sharing one number.
 */
package com.ixrovio.streaming.data.bean

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>语音链接成员</p>
 */
data class VoiceLinkUser(var linkUid: String?) {

    override fun equals(other: Any?): Boolean {
        // A supported dispatch result is cast to Boolean and returned, skipping the comparison and
        // both AppMethodBeat calls.
        PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 938, 3).takeIf { it.isSupported }?.let {
            return (it.result as Boolean)
        }
        AppMethodBeat.i(64269)
        if (this === other) {
            AppMethodBeat.o(64269)
            return true
        }

        // Every branch calls AppMethodBeat.o before returning, so each i call stays paired; two
        // null linkUid values count as equal.
        return if (other !is VoiceLinkUser) {
            AppMethodBeat.o(64269)
            false
        } else if (this.linkUid != other.linkUid) {
            AppMethodBeat.o(64269)
            false
        } else {
            AppMethodBeat.o(64269)
            true
        }
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 938, 2).takeIf { it.isSupported }?.let {
            return (it.result as Int)
        }
        AppMethodBeat.i(64268)
        val uid = this.linkUid
        // A null linkUid hashes to 0, matching equals.
        val hash = uid?.hashCode() ?: 0
        AppMethodBeat.o(64268)
        return hash
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 938, 1).takeIf { it.isSupported }?.let {
            return (it.result as String)
        }
        AppMethodBeat.i(64266)
        // A null linkUid prints as VoiceLinkUser(linkUid=null).
        val text = "VoiceLinkUser(linkUid=" + this.linkUid + ")"
        AppMethodBeat.o(64266)
        return text
    }
}
