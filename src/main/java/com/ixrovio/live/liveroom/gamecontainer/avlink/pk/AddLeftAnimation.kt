/*
 * Left-side score increment for the PK display. Each call adds left to the container's shared
 * lastLeftBuffScore and writes the formatted total into redPKValue. It then registers that view
 * through AddLeftExpectations, which sets the text size to 11f and passes 13f on.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: pk值更新--左方加值
 */
class AddLeftAnimation(
        val container: PKProgressContainer,
        private val left: Int,
) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        // If the dispatcher reports the call as supported, the whole body is skipped, including
        // the score update.
        if (PatchDispatcher.dispatch(arrayOf<Any>(pleaseAnim), this, false, 5327, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84283)
        // The total is updated before formatting so the label shows the new value: a score of 120
        // plus a left of 30 displays the formatted 150.
        container.lastLeftBuffScore += left
        container.findViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatCount(container.lastLeftBuffScore)
        pleaseAnim.i(container.findViewById<TextView>(R.id.redPKValue), block = AddLeftExpectations(this))

        AppMethodBeat.o(84283)
    }
}
