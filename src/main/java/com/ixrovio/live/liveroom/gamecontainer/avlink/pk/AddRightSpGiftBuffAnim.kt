/*
 * Writes a label into the blue score TextView made of the buff name, the buff's added score and
 * the overall score minus that buff score, then calls i on the received animation for that view.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Shows the buff name and its added score on the blue score text and animates it.
 */
class AddRightSpGiftBuffAnim(
    private val container: PKProgressContainer,
    private val buffName: String,
    private val buffAddScore: Int,
    private val rightOverAllScore: Int,
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 5349, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85107)
        (container.getCachedView(R.id.bluePKValue) as TextView).text =
            "$buffName+$buffAddScore ${rightOverAllScore - buffAddScore} "
        anim.i(container.getCachedView(R.id.bluePKValue) as TextView) {
            val tv = container.getCachedView(R.id.bluePKValue) as TextView
            tv.textSize = 11f
            i(13f)
        }
        AppMethodBeat.o(85107)
    }
}
