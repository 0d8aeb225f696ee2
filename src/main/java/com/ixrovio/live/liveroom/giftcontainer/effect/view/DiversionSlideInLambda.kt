package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.view.View
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView

/**
 * Slides the diversion notice in; when it is in place, DiversionHideLambda schedules its slide-out.
 */
internal class DiversionSlideInLambda(
    val noticeHoverView: NoticeHoverView
) : () -> Unit {

    override fun invoke() {
        EffectHelper.playEnterAnimation(noticeHoverView.findViewById<View>(R.id.diversionNotice), DiversionHideLambda(this))
    }
}
