/*
 * Expectations block for AddLeftWithBuffAnimation. Through the animation's container it sets
 * redPKValue to a text size of 11f and passes 13f to the expectations. The view is looked up again
 * by id rather than taken from the caller.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class AddLeftWithBuffExpectations(
        private val animation: AddLeftWithBuffAnimation
) : (Expectations) -> Unit {
    override fun invoke(expectations: Expectations) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 5337, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84909)
        animation.container.findViewById<TextView>(R.id.redPKValue).apply {
            textSize = 11f
        }
        expectations.i(13f)

        AppMethodBeat.o(84909)
    }
}
