/*
 * This stateless expectations block is used by BlueSeatFadeAction and only calls expectations.l().
 * Because it is an object, the same instance serves every fade.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.velvatra.avenger.base.PatchDispatcher

object BlueSeatHideExpectations : Function1<Expectations, Unit> {
    override fun invoke(expectations: Expectations): Unit {
        if (PatchDispatcher.dispatch(arrayOf(expectations), this, false, 5647, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91940);
        expectations.l()
        AppMethodBeat.o(91940);
    }
}
