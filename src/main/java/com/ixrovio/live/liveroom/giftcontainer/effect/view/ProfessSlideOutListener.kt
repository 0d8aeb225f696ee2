/*
 * Finishes the profess notice after its slide-out animation. If the hover view is still attached,
 * the notice is moved one screen width to the right and hidden, isShowing is cleared and
 * scheduleNext is called. The hover view is reached through the runnable's owner and that owner's
 * target.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil

class ProfessSlideOutListener(private val runnable: ProfessSlideOutRunnable) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        AppMethodBeat.i(5548)
        val hoverView = runnable.owner.target.hoverView
        if (!hoverView.isAttachedToWindow) {
            AppMethodBeat.o(5548)
            return
        }
        hoverView.findViewById<ConstraintLayout>(R.id.professNotice).translationX =
            LuxScreenUtil.getScreenWidth().toFloat()
        hoverView.findViewById<ConstraintLayout>(R.id.professNotice).visibility = View.GONE
        hoverView.isShowing = false
        hoverView.scheduleNext()
        AppMethodBeat.o(5548)
    }
}
