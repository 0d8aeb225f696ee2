/*
 * Restarts live playback: hides the rest view, rechecks the video scale mode, starts play, then
 * schedules a seek lambda one second later on the UI thread.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.velvatra.avenger.base.PatchDispatcher

class UpdateLiveAndPlayLambda(val component: XYZPlayMainComponent) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(102785)
        updateAndPlay()
        AppMethodBeat.o(102785)
    }

    private fun updateAndPlay() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7276, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102786)
        component.playerRestView?.visibility = View.GONE
        component.checkLivePlayerVideoScaleMode()
        component.startPlay(false)

        // Passing this lets the seek lambda reach component; the 1000 ms delay makes the seek run
        // after startPlay.
        component.delayOnUiThreadFunction(1000L, UpdateLiveAndPlaySeekLambda(this))
        AppMethodBeat.o(102786)
    }
}
