/*
 * Runnable that shows the view it holds by setting VISIBLE; the view is fixed at construction, and
 * a supported patch dispatch skips the update.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowControlAudioLinkVideoControlRunnable(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7269, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102776)
        view.visibility = View.VISIBLE
        AppMethodBeat.o(102776)
    }
}
