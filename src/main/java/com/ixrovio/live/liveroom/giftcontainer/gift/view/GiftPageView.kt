/*
 * Shows one page of gifts as cells inside a float layout. The constructor inflates the layout and
 * fixes its height. showGifts replaces the cells with one per gift, and each cell's click is
 * passed to the listener set through setGiftCellClickListener, along with the gift and the cell.
 * setMaxLines forwards a line limit to the same float layout.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.corecontainer.slide.widget.DisplayHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @Des 礼物列表分页view
 */
class GiftPageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read when a cell is clicked, not when it is built, so a listener set after showGifts still
     * gets the clicks; while it is null, clicks are only tracked.
     */
    private var cellClickListener: GiftCellClickListener? = null

    init {
        AppMethodBeat.i(6201)
        LayoutInflater.from(context).inflate(R.layout.live_gift_page_view, this)
        // Height is 94dp when DisplayHelper.w(context) is true and 184dp otherwise; the cast
        // assumes the inflated float layout sits directly in this FrameLayout.
        findViewById<QMUIFloatLayout>(R.id.flGiftPage).apply {
            (layoutParams as FrameLayout.LayoutParams).height =
                    LuxScreenUtil.dp2px(if (DisplayHelper.w(context)) 94f else 184f)
        }
        AppMethodBeat.o(6201)
    }

    fun setMaxLines(maxLines: Int) {
        AppMethodBeat.i(6198)
        findViewById<QMUIFloatLayout>(R.id.flGiftPage).apply {
            setMaxLines(maxLines)
        }
        AppMethodBeat.o(6198)
    }


    fun setGiftCellClickListener(listener: GiftCellClickListener) {
        AppMethodBeat.i(6199)
        this.cellClickListener = listener
        AppMethodBeat.o(6199)
    }


    /**
     * 显示礼物信息
     */
    fun showGifts(width: Int, data: List<GiftDetailInfo>) {
        AppMethodBeat.i(6200)
        // Cells are rebuilt from scratch on each call, so the page never mixes old and new gifts;
        // an empty list just clears them.
        findViewById<QMUIFloatLayout>(R.id.flGiftPage).removeAllViews()
        // Every early return also closes the AppMethodBeat pair opened above.
        if (data.isEmpty()) {
            AppMethodBeat.o(6200)
            return
        }
        data.forEach { gift ->
            findViewById<QMUIFloatLayout>(R.id.flGiftPage).apply {
                // Cell width comes from the caller in pixels and height is fixed at 90dp, so the
                // float layout wraps cells onto new lines as the available width allows.
                addView(GiftPageCellView(this@GiftPageView.context).also { cell ->
                    cell.layoutParams =
                            ViewGroup.LayoutParams(width, LuxScreenUtil.dp2px(90f))
                    cell.bindData(gift)
                    cell.setOnClickListener {
                        // The listener is notified before the click is tracked.
                        cellClickListener?.onCellClick(gift, cell)
                        AutoTrackerHelper.trackViewOnClick(it)
                    }
                })
            }
        }
        AppMethodBeat.o(6200)
    }

}
