/*
 * Slides the red first-reward view 161 dp to the left over 200 ms, with RedFirstRewardEndListener
 * attached to hide it when the slide ends.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class RedFirstRewardTranslateAction(
    internal val listener: RedFirstRewardAnimationListener
) : Function0<Unit> {
    override fun invoke(): Unit {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5651, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91991);
        // The negative sign moves the view left, the mirror of the blue side. The dp value is
        // converted to pixels before it is negated.
        listener.footer.findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView).animate().translationX(-LuxScreenUtil.dp2px(161.0f).toFloat()).setDuration(200L).setListener(RedFirstRewardEndListener(this)).start()
        AppMethodBeat.o(91991);
    }
}
