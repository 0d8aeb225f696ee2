/*
 * Callback passed to EffectHelper.playEnterAnimation for the profess notice. When invoked, it
 * posts ProfessSlideOutRunnable to the hover view's handler with a 6000 ms delay; if there is no
 * handler, nothing is posted.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat

class ProfessBackgroundOnResult(val target: ProfessBackgroundTarget) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(5550)
        postSlideOut()
        AppMethodBeat.o(5550)
    }

    fun postSlideOut() {
        AppMethodBeat.i(5551)
        target.hoverView.handler?.postDelayed(ProfessSlideOutRunnable(this), 6000)
        AppMethodBeat.o(5551)
    }
}
