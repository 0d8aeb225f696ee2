/*
 * Predicate over a multi-link seat that is true only when the seat's uid is the current user's, as
 * judged by isCurrentUserId, unless PatchDispatcher takes the call first.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.avenger.base.PatchDispatcher

internal object MultiLinkErrorChecker : (LinkMultiSeatModel) -> Boolean {
    override fun invoke(model: LinkMultiSeatModel): Boolean {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(model),
            this, false, 5533, 0
        )
        if (patchResult.isSupported) {
            // A supported dispatch has to carry a Boolean, or this cast throws.
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(90023)

        val result = isCurrentUserId(model.uid)
        AppMethodBeat.o(90023)
        return result
    }

}
