/*
 * Wraps a no-argument callback; invoking this object runs it inside trace calls.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowCountDownDialogCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(102778)
        invokeCallback()
        AppMethodBeat.o(102778)
    }

    /**
     * Only this inner step checks the patch dispatcher, so the outer trace pair in invoke still
     * runs even when the wrapped callback is skipped.
     */
    private fun invokeCallback() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7271, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102779)
        callback()
        AppMethodBeat.o(102779)
    }
}
