/*
 * Adds the given amount to the container's shared lastRightBuffScore, shows the formatted total in
 * the blue score TextView, then calls i on the received animation for that view.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Adds to the blue score, shows the new total and animates its text.
 */
class AddRightAnim(
    private val container: PKProgressContainer,
    private val right: Int
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 5344, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85073)
        // This is container state, so every invocation accumulates: 50 plus a right of 30 gives
        // 80, and running again gives 110.
        container.lastRightBuffScore += right
        (container.getCachedView(R.id.bluePKValue) as TextView).text =
            PKNumberUtils.formatCount(container.lastRightBuffScore)
        anim.i(container.getCachedView(R.id.bluePKValue) as TextView) {
            (container.getCachedView(R.id.bluePKValue) as TextView).textSize = 11f
            i(13f)
        }
        AppMethodBeat.o(85073)
    }
}
