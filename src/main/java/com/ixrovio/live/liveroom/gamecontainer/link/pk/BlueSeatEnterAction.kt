/*
 * This is the seat-entry body that BlueSeatStarter runs inside a 400 ms please animation. It sets
 * the blue seat holder's alpha to 1, then passes the holder and an expectations block to anim.i;
 * that block sets the same holder's alpha to 0.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatEnterAction(
    private val starter: BlueSeatStarter
) : Function1<PleaseAnim, Unit> {
    override fun invoke(anim: PleaseAnim): Unit {
        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 5645, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91911);
        // Alpha is set to 1 here, before the expectations block below can run and set it to 0.
        starter.footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).setAlpha(1.0f)
        anim.i(starter.footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder), null, object : Function1<Expectations, Unit> {
            override fun invoke(expectations: Expectations): Unit {
                if (PatchDispatcher.dispatch(arrayOf(expectations), this, false, 5644, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(91885);
                // The view is looked up from the footer again each time the block runs, not
                // captured, so it is whatever R.id.blue_seat_holder resolves to at that moment.
                starter.footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).setAlpha(0.0f)
                AppMethodBeat.o(91885);
            }
        })
        AppMethodBeat.o(91911);
    }
}
