/*
 * Logs the nobility notice and releases the hover view so the next queued notice can be shown. It
 * does this by clearing the current notice and the showing flag before calling scheduleNext.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.velvatra.util.log.LogUtil

internal class StartHoverNobilityLogLambda(
    val bannerView: NobilityBannerView,
    val hoverView: NoticeHoverView,
    val notice: LiveRoomNotification
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(5524)
        // Only an attached banner view triggers the log and the reset. When the banner is
        // detached, the hover state stays unchanged and no next notice is scheduled.
        if (bannerView.isAttachedToWindow) {
            LogUtil.info("[NoticeHoverView][loadNobleSource] -> nobleNotice = " + notice)
            hoverView.currentNotice = null
            hoverView.isShowing = false
            hoverView.scheduleNext()
            AppMethodBeat.o(5524)
            return
        }
        AppMethodBeat.o(5524)
    }
}
