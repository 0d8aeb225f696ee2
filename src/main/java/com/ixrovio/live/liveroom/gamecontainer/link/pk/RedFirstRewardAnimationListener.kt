/*
 * Reacts when an animation on a LiveLinkPKFooter ends. If the footer is still attached to a
 * window, it hands itself, wrapped in a RedFirstRewardTranslateAction, to delayOnUiThreadFunction
 * along with 3000.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.velvatra.avenger.base.PatchDispatcher

class RedFirstRewardAnimationListener(
    internal val footer: LiveLinkPKFooter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    animation
                ), this, false, 5652, 0
            ).isSupported
        ) return
        AppMethodBeat.i(92010)
        // A footer that has left the window gets nothing scheduled.
        if (!footer.isAttachedToWindow) {
            // The exit trace call is paired by hand because the return skips the one at the end.
            AppMethodBeat.o(92010)
            return
        }
        // 3000 is passed together with a RedFirstRewardTranslateAction wrapping this listener.
        this.delayOnUiThreadFunction(3000, RedFirstRewardTranslateAction(this))
        AppMethodBeat.o(92010)
    }
}
