/*
 * Adapts a plain callback to an animator listener, so the callback runs once the animation ends,
 * between the AppMethodBeat i and o calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.animation.Animator
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.view.CustomAnimatorListener

class AlphaAnimationListener(private val callback: () -> Unit) : CustomAnimatorListener() {
    override fun onAnimationEnd(animation: Animator?) {
        AppMethodBeat.i(5743)
        callback.invoke()
        AppMethodBeat.o(5743)
    }
}
