/*
 * Runnable that sets the view it was constructed with to GONE, removing it from layout, unless the
 * patch dispatcher reports it handled the call first.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HideControlHideResolutionRunnable(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7242, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102726)
        view.visibility = View.GONE
        AppMethodBeat.o(102726)
    }
}
