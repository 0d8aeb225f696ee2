/*
 * Acts as a callback on PleaseAnim Expectations that reaches the blue score TextView through the
 * parent animation's container, sets its text size to 11, then passes 13 to i on the received
 * expectations.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Sets the blue score text size and its animation target.
 */
class AddRightWithBuffTouchedExpectations(
    private val parent:AddRightWithBuffAnimation,
    ): (Expectations) -> Unit {
    override fun invoke(expectations: Expectations) {
        // A supported dispatch result returns before the text size changes.
        if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 5354, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85149)
        val tv = parent.container.getCachedView(R.id.bluePKValue) as TextView
        tv.textSize = 11f
        expectations.i(13f)
        AppMethodBeat.o(85149)
    }
}
