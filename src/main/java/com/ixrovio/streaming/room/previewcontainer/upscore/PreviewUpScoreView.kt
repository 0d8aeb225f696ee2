/*
 * Shows a score badge with a gift image and an arrow icon, built on AbsUpScoreView. The init block
 * inflates the layout before it styles ivArrow and layUpScore, so those views exist when they are
 * touched. Callers set the click action through setUpScoreInfoClick and keep the returned
 * Disposable to stop listening.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.stm_view_up_score_switch_preview.view.*
import java.util.concurrent.TimeUnit

/**
 * @description 捞人申请预览页面打分角标 UI
 */
class PreviewUpScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbsUpScoreView(context, attrs) {

    init {
        AppMethodBeat.i(97420)
        inflate(context, R.layout.stm_view_up_score_switch_preview, this)
        IconFontUtils.applyIconFont(ivArrow)
        layUpScore.background = getBackgroundDrawable()
        AppMethodBeat.o(97420)
    }


    override fun setUpScoreInfoClick(listener: () -> Unit): Disposable {
        val result = PatchDispatcher.dispatch(arrayOf(listener), this, false, 2829, 1)
        if (result.isSupported) {
            return result.result as Disposable
        }
        return AppMethodBeat.i(97419).run {
            // throttleFirst passes the first click and drops further clicks for 500 ms, so a quick
            // double tap calls the listener once.
            RxView.clicks(layUpScore)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { listener.invoke() }.also {
                    AppMethodBeat.o(97419)
                }
        }
    }

    override fun bindGiftImage(simpleInfo: CarryAnchorSimpleInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(simpleInfo), this, false, 2829, 0).isSupported) {
            return
        }
        AppMethodBeat.i(97418)
        // A null info leaves the current image untouched; a missing gift or image URL falls back
        // through stringOrEmpty.
        simpleInfo?.let {
            ivGift.loadString(it.findOneRoundGift()?.giftImg.stringOrEmpty())
        }
        AppMethodBeat.o(97418)
    }
}
