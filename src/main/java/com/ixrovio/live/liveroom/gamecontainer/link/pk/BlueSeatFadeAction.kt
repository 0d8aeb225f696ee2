/*
 * This is the fade body that BlueSeatFadeStarter runs inside a 400 ms please animation. It sets
 * the alpha of the blue_seat_1 view to 0, then passes that view to anim.i together with the shared
 * BlueSeatHideExpectations object.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatFadeAction(
    private val starter: BlueSeatFadeStarter
) : Function1<PleaseAnim, Unit> {
    override fun invoke(anim: PleaseAnim): Unit {
        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 5648, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91957);
        starter.footer.findViewById<LiveLinkVideoPKSeatView>(R.id.blue_seat_1).setAlpha(0.0f)
        anim.i(starter.footer.findViewById<LiveLinkVideoPKSeatView>(R.id.blue_seat_1), null, BlueSeatHideExpectations)
        AppMethodBeat.o(91957);
    }
}
