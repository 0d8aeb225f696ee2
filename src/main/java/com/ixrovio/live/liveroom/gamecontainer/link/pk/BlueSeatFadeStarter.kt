/*
 * Each call builds a new 400 ms please animation whose body is BlueSeatFadeAction and starts it at
 * once. It holds the footer so that the action can find blue_seat_1.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatFadeStarter(
    internal val footer: LiveLinkPKFooter
) : Function1<PleaseAnim, Unit> {
    override fun invoke(anim: PleaseAnim): Unit {
        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 5649, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91969);
        please(400L, null, BlueSeatFadeAction(this)).start()
        AppMethodBeat.o(91969);
    }
}
