/*
 * Once the blue first-reward animation ends, this waits 3000 ms and then runs
 * BlueFirstRewardTranslateAction, which slides the view aside and hides it.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.velvatra.avenger.base.PatchDispatcher

class BlueFirstRewardAnimatorListener(
    internal val footer: LiveLinkPKFooter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?): Unit {
        // If the dispatcher reports the call as supported, the method returns before anything else
        // runs.
        if (PatchDispatcher.dispatch(arrayOf(animator), this, false, 5642, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91875);
        // Once the footer has left the window, no slide is scheduled.
        if (!footer.isAttachedToWindow) {
            AppMethodBeat.o(91875);
            return
        }
        delayOnUiThreadFunction(3000L, BlueFirstRewardTranslateAction(this))
        AppMethodBeat.o(91875);
    }
}
