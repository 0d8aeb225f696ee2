/*
 * Shows a headline-grab banner. showNotice decodes the image at the given path into a nine-patch
 * background stretchable on both axes, then sets the headline and go-look texts and reveals the
 * view. A decode failure is logged and passed on to nextBlock, with nothing shown. After display,
 * a tracking event records whether the go-look button was shown. PatchDispatcher may take over
 * each call first.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_grab_headlines_notice_layout.*

/**
 * 抢头条通知
 * */
@Suppress("ViewConstructor")
class GrabHeadLinesNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(96456)
        LayoutInflater.from(context).inflate(R.layout.live_grab_headlines_notice_layout, this, true)
        resetTranslation()
        // The banner starts hidden, and only a successful showNotice makes it visible.
        visibleOrGone(false)
        IconFontUtils.applyIconFont(tvGoLookFont)
        AppMethodBeat.o(96456)
    }

    override val bannerType: String
        get() = "grab_headlines_banner"

    override val noticeText: String
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6150, 1)
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(96455)
            val s = currentNotice?.content.stringOrEmpty()
            AppMethodBeat.o(96455)
            return s
        }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path, notice), this, false, 6150, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96453)
        // On a null bitmap the failure is logged, nextBlock runs, and AppMethodBeat.o is closed
        // before the early return.
        val decodedBitmap = BitmapFactory.decodeFile(path) ?: run {
            LiveGiftMonitor.logGiftEffectDecoded()
            nextBlock?.invoke()
            AppMethodBeat.o(96453)
            return
        }
        val builder = NinePatchBuilder(context.resources, decodedBitmap)
        builder.addXCenteredStretch(1)
            .addYCenteredStretch(1)
        ivGrabHeaderLinesBg.background = builder.toDrawable()

        // The go-look button shows only when its text is non-empty and the current user's uid is
        // not the anchor's. A missing text or an anchor viewer hides it.
        layGoLook.visibleOrGone(notice.goLookText?.isNotEmpty() == true &&
                !LiveRepository.instanceLazy.isAnchorUid(LiveUserManager.getInstance().uid5))
        tvGoLookContent.text = notice.goLookText.stringOrEmpty()
        tvHeadLinesContent.text = notice.richContent.charSequenceOrEmpty()
        visibleOrGone(true)

        // 上报埋点
        YppTracker.trackClickWithParams(
                "ElementId-7G28H964",
                "PageId-H89A69BG",
                hashMapOf(
                        "watch_button" to if (layGoLook.visibility == View.VISIBLE) "0" else "1"  //是否展示立即前往按钮
                )
        )
        AppMethodBeat.o(96453)
    }
}
