/*
 * Acts as a PleaseAnim callback that builds and starts a new animation on the blue score TextView,
 * with the text size set to 13 inside its block.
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
class AddRightTextAnim(
    private val container: PKProgressContainer
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 5347, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85095)
        please(100L) {
            // This cast, and the one repeated inside the block, throws if the view cached under
            // bluePKValue is not a TextView.
            val tv = container.getCachedView(R.id.bluePKValue) as TextView
            i(tv) {
                val textView = container.getCachedView(R.id.bluePKValue) as TextView
                textView.textSize = 13f
                i(11f)
            }
        }.start()
        AppMethodBeat.o(85095)
    }
}
