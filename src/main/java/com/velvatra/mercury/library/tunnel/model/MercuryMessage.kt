/*
 * Holds one message: an optional byte body, a command code and optional extra headers. equals,
 * hashCode and toString are written by hand so that the body is handled by its contents rather
 * than by array identity, which the generated data-class versions would use. Each method first
 * lets the dispatcher supply the result. Its own work is bracketed by AppMethodBeat calls on every
 * return path.
 */
package com.velvatra.mercury.library.tunnel.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.platform.mercury.common.domain.Header

data class MercuryMessage(
        @JvmField val body: ByteArray?,
        @JvmField val command: Int,
        @JvmField val extendHeaders: List<Header>?
) {

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 17397, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(50462);
        // The same reference is equal at once. Otherwise the type, body contents, command and
        // header list must all match, and two null bodies count as equal.
        if (this !== other) {
            if (other !is MercuryMessage) {
                AppMethodBeat.o(50462);
                return false
            }
            // body 按内容比较
            if (!body.contentEquals(other.body) || command != other.command || extendHeaders != other.extendHeaders) {
                AppMethodBeat.o(50462);
                return false
            }
        }
        AppMethodBeat.o(50462);
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17397, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(50458);
        // The hash uses the same fields as equals, so equal messages hash alike, and a null body
        // or header list adds 0. For example, a null body, command 5 and null headers give 5, then
        // 31*5+0 = 155.
        var result = body?.contentHashCode() ?: 0
        result = 31 * result + command
        result = 31 * result + (extendHeaders?.hashCode() ?: 0)
        AppMethodBeat.o(50458);
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17397, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(50455);
        // contentToString prints the bytes, for example [1, 2], and prints null for a null body.
        val text = "MercuryMessage(body=${body.contentToString()}, command=$command, extendHeaders=$extendHeaders)"
        AppMethodBeat.o(50455);
        return text
    }
}
