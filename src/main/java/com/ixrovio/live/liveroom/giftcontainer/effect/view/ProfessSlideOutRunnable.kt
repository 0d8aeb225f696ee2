/*
 * Runs after the 6000 ms delay posted by ProfessBackgroundOnResult. If the hover view is still
 * attached, it slides the profess notice left by one screen width, and ProfessSlideOutListener
 * does the cleanup when the animation ends.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil
import androidx.constraintlayout.widget.ConstraintLayout

class ProfessSlideOutRunnable(val owner: ProfessBackgroundOnResult) : Runnable {
    override fun run() {
        AppMethodBeat.i(5549)
        val hoverView = owner.target.hoverView
        if (!hoverView.isAttachedToWindow) {
            AppMethodBeat.o(5549)
            return
        }
        hoverView.findViewById<ConstraintLayout>(R.id.professNotice).animate()
            .translationX(-1f * LuxScreenUtil.getScreenWidth())
            .setListener(ProfessSlideOutListener(this))
            .start()
        AppMethodBeat.o(5549)
    }
}
