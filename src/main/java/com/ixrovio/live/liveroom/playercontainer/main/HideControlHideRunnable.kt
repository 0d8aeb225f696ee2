/*
 * Runnable hiding its captured view with GONE, so it also stops taking layout space; a supported
 * patch dispatch skips the change.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HideControlHideRunnable(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7241, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102725)
        view.visibility = View.GONE
        AppMethodBeat.o(102725)
    }
}
