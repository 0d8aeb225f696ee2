/*
 * Writes a buff label and a running score into the container's blue value text, raises the
 * container's right buff total, then attaches animation expectations to that view.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class AddRightWithBuffAnimation(val container: PKProgressContainer, private val buffName: String?, private val buffAddScore: Int) :
        Function1<PleaseAnim, Unit> {

    override operator fun invoke(it: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 5355, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85284)
        (container.getCachedView(R.id.bluePKValue) as TextView).text = buffName + "+" + buffAddScore +
                " " + container.lastRightBuffScore + " "
        container.lastRightBuffScore = container.lastRightBuffScore + buffAddScore
        it.i((container.getCachedView(R.id.bluePKValue) as TextView), null,
                AddRightWithBuffTouchedExpectations(this))
        AppMethodBeat.o(85284)
    }
}
