/*
 * Slides the blue first-reward view 161 dp to the right over 200 ms, with
 * BlueFirstRewardEndListener attached to hide it when the slide ends.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class BlueFirstRewardTranslateAction(
    internal val listener: BlueFirstRewardAnimatorListener
) : Function0<Unit> {
    override fun invoke(): Unit {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5641, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91871);
        // translationX sets an absolute offset, so running this again does not move the view past
        // 161 dp. dp2px makes the distance match on any screen density.
        listener.footer.findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView).animate().translationX(LuxScreenUtil.dp2px(161.0f).toFloat()).setDuration(200L).setListener(BlueFirstRewardEndListener(this)).start()
        AppMethodBeat.o(91871);
    }
}
