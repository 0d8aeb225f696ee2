/*
 * Completes the diversion slide-out. It clears the current notice, then, if the view is still
 * attached, parks the diversion notice off screen, marks the view as not showing and asks it to
 * show the next notice.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil

class DiversionSlideOutListener internal constructor(
    internal val slideOutRunnable: DiversionSlideOutRunnable
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        AppMethodBeat.i(5538)
        // This runs before the attachment check, so the notice is cleared even when the view has
        // been detached.
        slideOutRunnable.hideLambda.slideInLambda.noticeHoverView.currentNotice = null
        if (!slideOutRunnable.hideLambda.slideInLambda.noticeHoverView.isAttachedToWindow) {
            AppMethodBeat.o(5538)
            return
        }
        (slideOutRunnable.hideLambda.slideInLambda.noticeHoverView.findViewById<View>(R.id.diversionNotice) as View).translationX = LuxScreenUtil.getScreenWidth().toFloat()
        (slideOutRunnable.hideLambda.slideInLambda.noticeHoverView.findViewById<View>(R.id.diversionNotice) as View).visibility = View.GONE
        // isShowing is cleared before scheduleNext, so the next notice is not blocked by this one.
        slideOutRunnable.hideLambda.slideInLambda.noticeHoverView.isShowing = false
        slideOutRunnable.hideLambda.slideInLambda.noticeHoverView.scheduleNext()
        AppMethodBeat.o(5538)
    }
}
