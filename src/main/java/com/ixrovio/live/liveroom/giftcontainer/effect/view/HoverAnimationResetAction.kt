/*
 * Resets the hover view after a nobility banner finishes, by clearing its current notice and
 * showing flag and then moving on to the next queued notice.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import com.bx.soraka.trace.core.AppMethodBeat

internal class HoverAnimationResetAction(
    val scheduleHide: HoverAnimationScheduleHide
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(5518)
        // This checks whether the banner view is attached, not the hover view. If it is detached,
        // the hover state is left as it was and scheduleNext is not called.
        if (!scheduleHide.bannerLambda.bannerView.isAttachedToWindow) {
            AppMethodBeat.o(5518)
            return
        }
        scheduleHide.bannerLambda.hoverView.currentNotice = null
        scheduleHide.bannerLambda.hoverView.isShowing = false
        scheduleHide.bannerLambda.hoverView.scheduleNext()
        AppMethodBeat.o(5518)
    }
}
