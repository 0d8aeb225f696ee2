/*
 * Callback contract for reward guide display: both methods have default bodies with no effect
 * beyond the dispatcher check and tracing, so implementers override only what they need.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

interface RewardGuideListener {

    fun rewardGuideFinish() {}

    fun nextRewardGuide(rewardGuide: RewardGuide) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this, rewardGuide), null, true, 6757, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100976);
        AppMethodBeat.o(100976);
    }


}
