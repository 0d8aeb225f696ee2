/*
 * Behaves as CommonGiftBubbleDelegate and also records in LivePreference that the week-card bubble
 * was shown, once for each holder created.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class WeekCardBubbleDelegate(hostInfo: BubbleHostInfo) : CommonGiftBubbleDelegate(hostInfo) {

    init {
        AppMethodBeat.i(26583)
        AppMethodBeat.o(26583)
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3690, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26582)
        super.onCreateViewHolder(holder)
        // Recorded after the parent has set up the holder; rebinding an existing holder does not
        // record it again.
        LivePreference.getInstance().markWeekCardBubbleShown()
        AppMethodBeat.o(26582)
    }
}
