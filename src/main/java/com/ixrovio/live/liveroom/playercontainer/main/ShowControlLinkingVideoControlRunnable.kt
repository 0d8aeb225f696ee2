/*
 * Runnable that turns its captured view VISIBLE; the early return on a supported patch dispatch
 * happens before the trace calls, so neither trace call runs then.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowControlLinkingVideoControlRunnable(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7265, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102772)
        view.visibility = View.VISIBLE
        AppMethodBeat.o(102772)
    }
}
