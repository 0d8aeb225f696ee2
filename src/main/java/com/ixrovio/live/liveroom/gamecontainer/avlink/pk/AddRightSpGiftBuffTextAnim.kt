/*
 * Acts as a PleaseAnim callback that builds and starts a new animation on the blue score TextView,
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
 * Starts a 100 ms animation on the blue score text.
 */
class AddRightSpGiftBuffTextAnim(
    private val container: PKProgressContainer
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        // A supported dispatch result returns immediately, skipping the view changes and both
        // AppMethodBeat calls.
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 5352, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85132)
        please(100L) {
            val tv = container.getCachedView(R.id.bluePKValue) as TextView
            // The view is fetched again by id inside the block instead of reusing tv, so both
            // refer to whatever getCachedView returns for that id.
            i(tv) {
                val textView = container.getCachedView(R.id.bluePKValue) as TextView
                textView.textSize = 13f
                i(11f)
            }
        }.start()
        AppMethodBeat.o(85132)
    }
}
