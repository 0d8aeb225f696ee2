/*
 * Left-side special-gift update. It writes the overall score minus the buff bonus, then the buff
 * name and the bonus, into redPKValue and registers the view with AddLeftSpGiftBuffExpectations.
 * Unlike the other left steps, it neither reads nor changes the container's shared score.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: pk值更新--左方加sp礼物值
 */
class AddLeftSpGiftBuffAnimation(
        val container: PKProgressContainer,
        private val leftOverAllScore: Int,
        private val buffAddScore: Int,
        private val buffName: String
) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(pleaseAnim), this, false, 5332, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84858)
        // For example, leftOverAllScore 150, buffName X and buffAddScore 30 give "120 X+30". The
        // number uses plain toString, not PKNumberUtils formatting.
        container.findViewById<TextView>(R.id.redPKValue).text = (leftOverAllScore - buffAddScore).toString() + " " + buffName + "+" + buffAddScore

        pleaseAnim.i(container.findViewById<TextView>(R.id.redPKValue), block = AddLeftSpGiftBuffExpectations(this))
        AppMethodBeat.o(84858)
    }
}
