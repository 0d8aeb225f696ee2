/*
 * Runnable that makes its captured view VISIBLE when run; if the patch dispatcher reports the call
 * supported, it returns before touching the view.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HideControlShowRunnable(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7240, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102724)
        view.visibility = View.VISIBLE
        AppMethodBeat.o(102724)
    }
}
