/*
 * Asks the banner view to hide after the notice's display duration, passing
 * HoverAnimationResetAction to run the hover reset.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat

internal class HoverAnimationScheduleHide(
    val bannerLambda: ShowNobilityBannerLambda
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(5520)
        bannerLambda.bannerView.scheduleHide(bannerLambda.notice.displayDuration, HoverAnimationResetAction(this))
        AppMethodBeat.o(5520)
    }
}
