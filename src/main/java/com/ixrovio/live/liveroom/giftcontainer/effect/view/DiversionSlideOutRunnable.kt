/*
 * Runs after the five-second delay set by DiversionHideLambda. It animates the diversion notice
 * left by a full screen width and attaches DiversionSlideOutListener to finish the cleanup.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.view.View
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil

internal class DiversionSlideOutRunnable(
    val hideLambda: DiversionHideLambda
) : Runnable {

    override fun run() {
        AppMethodBeat.i(5539)
        if (!hideLambda.slideInLambda.noticeHoverView.isAttachedToWindow) {
            AppMethodBeat.o(5539)
            return
        }
        (hideLambda.slideInLambda.noticeHoverView.findViewById<View>(R.id.diversionNotice) as View).animate().translationX(-LuxScreenUtil.getScreenWidth().toFloat()).setListener(DiversionSlideOutListener(this)).start()
        AppMethodBeat.o(5539)
    }
}
