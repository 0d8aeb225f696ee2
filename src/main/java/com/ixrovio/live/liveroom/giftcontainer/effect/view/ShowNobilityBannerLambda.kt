/*
 * Fills the nobility banner with the notice and plays its enter animation.
 * HoverAnimationScheduleHide is the follow-up, which leads to the timed hide and the hover reset
 * chain.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper

internal class ShowNobilityBannerLambda(
    val bannerView: NobilityBannerView,
    val hoverView: NoticeHoverView,
    val notice: LiveRoomNotification
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(5522)
        (bannerView.findViewById<View>(R.id.nobilityNotice) as NobilityBannerView).setNobilityInfo(notice)
        // HoverAnimationScheduleHide carries this lambda so the later steps can reach the banner,
        // the hover view and the notice's display duration.
        EffectHelper.playEnterAnimation(bannerView, HoverAnimationScheduleHide(this))
        AppMethodBeat.o(5522)
    }
}
