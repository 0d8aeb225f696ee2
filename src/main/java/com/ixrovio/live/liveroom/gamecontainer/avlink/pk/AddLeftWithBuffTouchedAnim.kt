/*
 * Acts as a PleaseAnim callback that builds and starts a new animation on the red score TextView,
 * setting the text size to 13 inside its block.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Starts a 100 ms animation on the red score text.
 */
class AddLeftWithBuffTouchedAnim(
    private val container: PKProgressContainer
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        // A supported dispatch result ends the call at once, so no view is touched and the paired
        // AppMethodBeat calls are skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 5341, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84943)
        please(100L) {
            val tv = container.getCachedView(R.id.redPKValue) as TextView
            i(tv) {
                val textView = container.getCachedView(R.id.redPKValue) as TextView
                textView.textSize = 13f
                i(11f)
            }
        }.start()
        AppMethodBeat.o(84943)
    }
}
