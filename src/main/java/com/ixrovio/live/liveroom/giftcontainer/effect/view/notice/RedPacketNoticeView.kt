/*
 * Shows a red-packet notice banner. The view inflates its layout once; `showNotice` then binds a
 * red rounded gradient, an image loaded from a local file path, the notice content and an end-now
 * button, and finally caps how wide the marquee text may grow. Child views are found through a
 * per-instance id-to-view map, so each id is searched only once. `updateVertical` repeats the
 * width calculation for the current notice, and `onReset` drops the gradient that binding
 * installed.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.color
import java.io.File
import kotlin.math.min

/**
 * 公告，红包横幅
 */
class RedPacketNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(96625)
        inflate(context, R.layout.live_notice_red_packet_layout, this)
        resetTranslation()
        AppMethodBeat.o(96625)
    }

    override val noticeText: String get() {
        AppMethodBeat.i(96618)
        // The text comes from the notice's `imagePath`, not its content; it is empty when there is
        // no current notice.
        val text = stringOrEmpty(currentNotice?.imagePath)
        AppMethodBeat.o(96618)
        return text
    }

    override val bannerType: String get() = "red_packet_banner"

    private val viewCache by lazy { hashMapOf<Int, View>() }

    fun findCachedView(id: Int): View {
        AppMethodBeat.i(96628)
        // The first call for an id stores the `findViewById` result, and later calls return the
        // stored view.
        val view = viewCache[id] ?: findViewById<View>(id).apply { viewCache[id] = this }
        AppMethodBeat.o(96628)
        return view
    }

    fun setGradientColors(starColor: Int, endColor: Int) {
        AppMethodBeat.i(96623)
        // The arguments are color resource ids, which `.color` turns into color values.
        val colors = intArrayOf(starColor.color, endColor.color)
        // Eight equal radii give an x and a y radius for each of the four corners, so every corner
        // is rounded by 15dp.
        val radius = LuxScreenUtil.dpToPx(15f).toFloat()
        gradientsBackground(
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
            colors
        )
        AppMethodBeat.o(96623)
    }

    fun updateContentMaxWidth(notice: LiveRoomNotification?) {
        AppMethodBeat.i(96621)
        // A null `isFinished` counts as not finished, so the button width is reserved. An
        // UNSPECIFIED spec measures the button at its natural width, whatever its current
        // visibility.
        val endBtnWidth = if (!booleanOrFalse(notice?.isFinished)) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            findCachedView(R.id.tvEndNow).measure(widthSpec, widthSpec)
            findCachedView(R.id.tvEndNow).measuredWidth
        } else 0
        // Only `RedPacketNotice` notices reserve the extra `qb_px_17` gap.
        val originView = if (notice?.type == NoticeType.RedPacketNotice) {
            ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_17)
        } else 0
        // The base width is the shorter screen side minus `qb_px_56`, the button width and that
        // gap. For example, 1080 − 56 − 120 − 17 = 887 if those dimensions resolve to 56 and 17
        // pixels and the button measures 120. `pickValue` then picks either this value or this
        // value plus `qb_px_66`, depending on `vertical`.
        val contentMaxWidth =
            (min(LuxScreenUtil.getScreenWidth(), LuxScreenUtil.getScreenHeight())
                    - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_56) - endBtnWidth - originView).let {
                pickValue(vertical, it, it + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_66))
            }
        (findCachedView(R.id.tvDiversionContent) as MarqueeTextView).maxWidth = contentMaxWidth
        AppMethodBeat.o(96621)
    }

    fun bindRedPacketNotice(path: String, notice: LiveRoomNotification) {
        AppMethodBeat.i(96622)
        setGradientColors(R.color.live_FF0D2C, R.color.live_FF607F)
        visibleOrGone(true)
        (findCachedView(R.id.ivDiversionTips) as YppImageView).visibleOrGone(true)
        (findCachedView(R.id.tvEndNow) as TextView).text = ResourceUtil.getString(R.string.live_right_now)
        (findCachedView(R.id.ivDiversionTips) as YppImageView).load(File(path))
        (findCachedView(R.id.tvDiversionContent) as MarqueeTextView).text = notice.content
        findCachedView(R.id.tvEndNow).visibleOrGone(!notice.isFinished)
        updateContentMaxWidth(notice)
        AppMethodBeat.o(96622)
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        AppMethodBeat.i(96620)
        bindRedPacketNotice(path, notice)
        AppMethodBeat.o(96620)
    }

    override fun updateVertical(vertical: Boolean) {
        AppMethodBeat.i(96614)
        super.updateVertical(vertical)
        // Recomputes the width because the `pickValue` branch depends on the new orientation.
        updateContentMaxWidth(currentNotice)
        AppMethodBeat.o(96614)
    }

    override fun onReset() {
        AppMethodBeat.i(96616)
        super.onReset()
        // Removes the gradient set in `setGradientColors`.
        background = null
        AppMethodBeat.o(96616)
    }
}
