/*
 * Schedules the diversion notice to slide out five seconds after this lambda runs.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import com.bx.soraka.trace.core.AppMethodBeat

internal class DiversionHideLambda(
    val slideInLambda: DiversionSlideInLambda
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(5541)
        // The runnable is kept in the view's hideRunnable field, so the view holds the pending
        // hide.
        slideInLambda.noticeHoverView.hideRunnable = DiversionSlideOutRunnable(this)
        val handler = slideInLambda.noticeHoverView.handler
        // A view with no handler gets no hide scheduled, and the notice stays on screen.
        if (handler != null) {
            handler.postDelayed(slideInLambda.noticeHoverView.hideRunnable, 5000L)
        }
        AppMethodBeat.o(5541)
    }
}
