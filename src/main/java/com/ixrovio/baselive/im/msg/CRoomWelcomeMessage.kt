/*
 * Builds the room welcome line from the notice text, tinted with the system message color, and
 * build always delegates to buildWelcomeMessage. The two init blocks open and close one trace span
 * around the roomNotice initializer, because Kotlin runs initializers in declaration order.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间欢迎消息
 */
class CRoomWelcomeMessage(roomNotice: String) : AbsCRoomMessage(-1) {

    init {
        AppMethodBeat.i(33035)
    }

    fun buildWelcomeMessage(
        richFormat: Boolean
    ): CRoomWelcomeMessage {
        // When the dispatcher reports the call as supported, its result is returned unchanged and
        // none of the body below runs.
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 12859, 0).also {
            if (it.isSupported) {
                return it.result as CRoomWelcomeMessage
            }
        }
        AppMethodBeat.i(33031)

        // The flag is forced false whatever the caller passed, because the argument only reaches
        // the dispatcher.
        this.richFormat = false
        val spannableString = SpanUtils()
        spannableString.append(roomNotice).setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = spannableString.create()

        AppMethodBeat.o(33031)
        return this
    }

    /**
     * The initializer stores the constructor value straight into the field. The setter, whose
     * dispatcher check can drop the write, runs only on later assignments.
     */
    var roomNotice: String = roomNotice
        set(roomNotice) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any>(roomNotice),
                    this,
                    false,
                    12859,
                    1
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(33034)

            field = roomNotice

            AppMethodBeat.o(33034)
        }

    init {
        AppMethodBeat.o(33035)
    }

    override fun build(
        richFormat: Boolean
    ): CRoomMessage {
        AppMethodBeat.i(33032)

        val cRoomMessage = buildWelcomeMessage(richFormat)

        AppMethodBeat.o(33032)

        return cRoomMessage
    }
}
