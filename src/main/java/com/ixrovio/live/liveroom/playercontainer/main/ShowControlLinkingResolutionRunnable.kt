/*
 * Shows the single view passed at construction by setting VISIBLE whenever run, unless the patch
 * dispatcher reports the call supported and it returns first.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowControlLinkingResolutionRunnable(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7266, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102773)
        view.visibility = View.VISIBLE
        AppMethodBeat.o(102773)
    }
}
