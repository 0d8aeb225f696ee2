/*
 * Glide bitmap target that turns the loaded profess background into a horizontally stretchable
 * nine-patch, sets it on the background view and starts the notice's enter animation. The chain
 * continues through ProfessBackgroundOnResult, ProfessSlideOutRunnable and
 * ProfessSlideOutListener, each of which reaches the same hover view through this target. A failed
 * load clears isShowing and calls scheduleNext.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.img.NinePatchBuilder

class ProfessBackgroundTarget(val hoverView: NoticeHoverView) :
    SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        AppMethodBeat.i(5553)
        showProfessBackground(resource, transition)
        AppMethodBeat.o(5553)
    }

    fun showProfessBackground(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        AppMethodBeat.i(5552)
        // Ignores the bitmap if the view was detached or the notice ended before loading finished.
        if (!hoverView.isAttachedToWindow || !hoverView.isShowing) {
            AppMethodBeat.o(5552)
            return
        }
        // Only the two center columns of the bitmap are stretched
        val rect = Rect(bitmap.width / 2 - 1, 0, bitmap.width / 2 + 1, bitmap.height)
        // For a 100 px wide bitmap, the stretch spans x 49 to 51 over the full height. The same
        // Rect is also passed as the padding argument.
        val drawable = NinePatchDrawable(
            hoverView.resources,
            bitmap,
            NinePatchBuilder(hoverView.resources, bitmap).addXStretch(rect.left, rect.right).buildChunk(),
            rect, null
        )
        hoverView.findViewById<View>(R.id.professBackground).background = drawable
        EffectHelper.playEnterAnimation(
            hoverView.findViewById<ConstraintLayout>(R.id.professNotice),
            ProfessBackgroundOnResult(this)
        )
        AppMethodBeat.o(5552)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        AppMethodBeat.i(5554)
        // Clears the showing state even though nothing was displayed, then calls scheduleNext.
        hoverView.isShowing = false
        hoverView.scheduleNext()
        AppMethodBeat.o(5554)
    }
}
