/*
 * Delayed stage of the left-side update. It starts a fresh please animation with 100L as its
 * duration and AddLeftDelayedPulse as its block, so the size change runs as an animation of its
 * own rather than on the pleaseAnim it receives.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: pk值更新--延时恢复字号
 */
class AddLeftDelayed(
        val container: PKProgressContainer
) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(pleaseAnim), this, false, 5330, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84839)
        please(100L, animation = AddLeftDelayedPulse(this)).start()
        AppMethodBeat.o(84839)
    }
}
