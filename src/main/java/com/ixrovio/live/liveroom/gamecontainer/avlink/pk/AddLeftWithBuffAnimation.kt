/*
 * Left-side update with a named buff. It shows the shared lastLeftBuffScore followed by the buff
 * name and bonus in redPKValue, then adds the bonus to that shared score. Finally it registers the
 * view with AddLeftWithBuffExpectations.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: pk值更新--左方带buff加值
 */
class AddLeftWithBuffAnimation(
        val container: PKProgressContainer,
        private val buffName: String,
        private val buffAddScore: Int
) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(pleaseAnim), this, false, 5338, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84919)
        // The text is built before the increment, so it shows the old total: lastLeftBuffScore
        // 100, buffName X and buffAddScore 20 display "100 X+20" and leave the score at 120 for
        // the next step.
        container.findViewById<TextView>(R.id.redPKValue).text = container.lastLeftBuffScore.toString() + " " + buffName + "+" + buffAddScore

        container.lastLeftBuffScore += buffAddScore
        pleaseAnim.i(container.findViewById<TextView>(R.id.redPKValue), block = AddLeftWithBuffExpectations(this))
        AppMethodBeat.o(84919)
    }
}
