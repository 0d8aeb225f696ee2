/*
 * Shows a confession banner in the live room. showNotice decodes the image file at the given path
 * and turns it into a horizontally stretchable nine-patch background. It then sizes the view by
 * the vertical flag and fills in the notice text. If decoding fails, nothing is shown and
 * nextBlock runs instead. showNotice and updateVertical both recompute the width, onReset drops
 * the background drawable, and PatchDispatcher may answer each call first, its result returned
 * unchanged.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.live_confession_notice_layout.*

/**
 * 表白动效
 * */
@Suppress("ViewConstructor")
class ConfessionNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(96446)
        View.inflate(context, R.layout.live_confession_notice_layout, this)
        resetTranslation()
        AppMethodBeat.o(96446)
    }

    override val bannerType: String
        get() = "confession_banner"

    override val noticeText: String
        get() {
            // Returns an empty string when there is no current notice or its content is null.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6149, 2)
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(96439)
            val s = currentNotice?.content.stringOrEmpty()
            AppMethodBeat.o(96439)
            return s
        }

    private fun adjustWidth() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6149, 1).isSupported) {
            return
        }
        AppMethodBeat.i(96437)
        val minWidth = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_360)
        val maxWidth = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_460)
        // The width is one of two dimension sizes chosen by the vertical flag. It is written
        // straight into layoutParams, so the view must already have layout params.
        layoutParams.width = vertical.pickValue<Int>(minWidth, maxWidth)
        AppMethodBeat.o(96437)
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path, notice), this, false, 6149, 3).isSupported) {
            return
        }
        AppMethodBeat.i(96441)
        // A null bitmap means nothing is shown. nextBlock is still invoked so the caller's
        // continuation runs, and AppMethodBeat.o is closed on this early return too.
        val decodedBitmap = decodeBitmap(path)
        if (decodedBitmap == null) {
            nextBlock?.invoke()
            AppMethodBeat.o(96441)
            return
        }
        val builder = NinePatchBuilder(context.resources, decodedBitmap)
        // Only horizontal stretching is set here, unlike the headline banner, which stretches on
        // both axes.
        builder.addXCenteredStretch(1)
        professBackground.background = builder.toDrawable()

        // The width is set before the view becomes visible, so the banner appears at its final
        // size.
        adjustWidth()
        visibleOrGone(true)

        // 是否显示"马上去", 证明不是"已存证"的状态
        tvRightNow.visibleOrGone(!notice.isRecorded)
        tvProfessContent.text = notice.richContent
        AppMethodBeat.o(96441)
    }

    private fun decodeBitmap(path: String): Bitmap? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 6149, 5)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(96444)

        // decodeFile gives null for a missing or unreadable file, and that failure is logged to
        // the gift monitor before null is returned.
        val decodedBitmap = BitmapFactory.decodeFile(path) ?: run {
            LiveGiftMonitor.logGiftEffectDecoded()
            AppMethodBeat.o(96444)
            return null
        }
        AppMethodBeat.o(96444)
        return decodedBitmap
    }

    override fun onReset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6149, 4).isSupported) {
            return
        }
        AppMethodBeat.i(96443)
        // Clears the nine-patch background after the base reset so the view no longer holds the
        // previous bitmap drawable.
        super.onReset()
        professBackground.background = null
        AppMethodBeat.o(96443)
    }

    override fun updateVertical(vertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(vertical), this, false, 6149, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96435)
        // The width depends on vertical, so it is recomputed whenever the flag changes.
        super.updateVertical(vertical)
        adjustWidth()
        AppMethodBeat.o(96435)
    }
}
