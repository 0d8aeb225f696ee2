/*
 * Block for the animation started by AddLeftDelayed. It finds redPKValue through the delayed
 * step's container and registers it with an anonymous Expectations block. That block sets the text
 * size to 13f and passes 11f on, which mirrors AddLeftExpectations (11f set, 13f passed), so the
 * two steps use the same pair of sizes in opposite order.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class AddLeftDelayedPulse(
        private val delayed: AddLeftDelayed
) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(pleaseAnim), this, false, 5329, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84829)
        delayed.container.findViewById<TextView>(R.id.redPKValue).apply {
            pleaseAnim.i(this, block = object : (Expectations) -> Unit {
                override fun invoke(expectations: Expectations) {
                    // The anonymous block has its own dispatcher check with a separate id, so it
                    // can be skipped apart from the outer invoke.
                    if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 5328, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(84291)
                    // This is set directly on the view before 11f goes to the expectations, so the
                    // view sits at 13f when the block returns, whatever size the earlier step
                    // left.
                    delayed.container.findViewById<TextView>(R.id.redPKValue).textSize = 13f
                    expectations.i(11f)
                    AppMethodBeat.o(84291)
                }
            }
            )
        }
        AppMethodBeat.o(84829)
    }
}
