/*
 * Starts a short animation on the container's blue value text. A please block built with 100L sets
 * the text size to 13, asks the view to animate toward 11, and is started at once. The PleaseAnim
 * passed in is only handed to the patch check.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class AddRightWithBuffTextAnim(private val container: PKProgressContainer) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(it: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 5358, 0).isSupported) {
            return
        }
        AppMethodBeat.i(85301)
        please(100L) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 5357, 0).isSupported) {
                return@please
            }
            AppMethodBeat.i(85295)
            i(container.getCachedView(R.id.bluePKValue) as TextView) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 5356, 0).isSupported) {
                    return@i
                }
                AppMethodBeat.i(85290)
                (container.getCachedView(R.id.bluePKValue) as TextView).textSize = 13f
                i(11f)
                AppMethodBeat.o(85290)
            }
            AppMethodBeat.o(85295)
        }.start()
        AppMethodBeat.o(85301)
    }
}
