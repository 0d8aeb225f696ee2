/*
 * Ends the blue first-reward sequence. When the 200 ms slide started by
 * BlueFirstRewardTranslateAction finishes, the blue reward view is set to gone. The view is found
 * through the footer held by the action's listener.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.velvatra.avenger.base.PatchDispatcher

class BlueFirstRewardEndListener(
    private val action: BlueFirstRewardTranslateAction
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?): Unit {
        if (PatchDispatcher.dispatch(arrayOf(animator), this, false, 5640, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91869);
        // The footer may detach during the 3000 ms wait or the slide. In that case the view is
        // left untouched, and AppMethodBeat.o is still called on this early return.
        if (!action.listener.footer.isAttachedToWindow) {
            AppMethodBeat.o(91869);
            return
        }
        val firstView: LinkPKFirstRewardView = action.listener.footer.findViewById(R.id.blueFirstRewardView)
        firstView.visibleOrGone(false)
        AppMethodBeat.o(91869);
    }
}
