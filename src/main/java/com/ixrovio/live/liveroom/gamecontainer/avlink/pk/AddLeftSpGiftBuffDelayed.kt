/*
 * Delayed stage for the special-gift path. It starts a new please animation with 100L as its
 * duration and AddLeftSpGiftBuffDelayedPulse as its block, instead of working on the pleaseAnim it
 * receives.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: pk值更新--sp礼物延时恢复字号
 */
class AddLeftSpGiftBuffDelayed(
        val container: PKProgressContainer
) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(pleaseAnim), this, false, 5335, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84890)
        please(100L, animation = AddLeftSpGiftBuffDelayedPulse(this)).start()
        AppMethodBeat.o(84890)
    }
}
