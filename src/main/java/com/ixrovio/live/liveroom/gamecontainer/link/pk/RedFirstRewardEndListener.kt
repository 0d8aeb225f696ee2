/*
 * Mirrors BlueFirstRewardEndListener for the red side. When the slide from
 * RedFirstRewardTranslateAction ends, the red first-reward view is set to gone, found through the
 * footer held by the action's listener.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.velvatra.avenger.base.PatchDispatcher

class RedFirstRewardEndListener(
    internal val action: RedFirstRewardTranslateAction
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?): Unit {
        if (PatchDispatcher.dispatch(arrayOf(animator), this, false, 5650, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91978);
        // The footer may detach while the slide runs. In that case no view lookup or visibility
        // change happens, and AppMethodBeat.o is still called before returning.
        if (!action.listener.footer.isAttachedToWindow) {
            AppMethodBeat.o(91978);
            return
        }
        val firstView = action.listener.footer.findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView)
        firstView.visibleOrGone(false)
        AppMethodBeat.o(91978);
    }
}
