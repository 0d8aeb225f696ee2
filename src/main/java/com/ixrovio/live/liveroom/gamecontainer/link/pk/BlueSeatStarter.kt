/*
 * Each call builds a new 400 ms please animation whose body is BlueSeatEnterAction and starts it
 * at once. footer is public so that the action can look up the blue seat holder.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatStarter(
    val footer: LiveLinkPKFooter
) : Function1<PleaseAnim, Unit> {
    override fun invoke(anim: PleaseAnim): Unit {
        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 5646, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91921);
        please(400L, null, BlueSeatEnterAction(this)).start()
        AppMethodBeat.o(91921);
    }
}
