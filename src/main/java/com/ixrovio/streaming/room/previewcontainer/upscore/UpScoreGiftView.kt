/*
 * Shows one gift slot as either an empty "add" placeholder or a filled card with the gift's image
 * and price. The layout is inflated into this ConstraintLayout, and the rounded and stroked
 * backgrounds are built once during construction. bindGift then switches between the two child
 * groups based on UpScoreGift.empty().
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.LuxShapeBuilder

import kotlinx.android.synthetic.main.stm_select_up_score_gift_view.view.*

/**
 * 选择首单优惠礼物
 */
class UpScoreGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // Inflation has to come before initBackgrounds, because the synthetic view references only
    // resolve once the layout's children are attached to this view.
    init {
        View.inflate(context, R.layout.stm_select_up_score_gift_view, this)
        initBackgrounds()
    }

    fun initBackgrounds() {
        val radius = dpToPxFloat(8f)
        clUpScoreLayout.background =
            LuxShapeBuilder().stroke(dpToPx(1f), colorOf(R.color.lux_c9))
                .cornerRadius(255, radius)
                .build()
        val r1 = dpToPxFloat(6f)
        val r2 = dpToPxFloat(2f)
        // Both gradient colors are the same, so the tag gets a solid fill with mixed 6dp and 2dp
        // corner radii.
        tvMustFillIn.gradientsBackground(
            floatArrayOf(r1, r1, r1, r1, r1, r1, r2, r2),
            intArrayOf(colorOf(R.color.lux_c107),
            colorOf(R.color.lux_c107))
        )
    }

    // The duration label and the required tag are updated whatever the state. Only one of
    // clEmptyGift and clUpScoreGift stays visible, so rebinding the same view swaps states
    // cleanly.
    fun bindGift(upScoreGift: UpScoreGift) {
        tvDurationDesc.text = upScoreGift.playTypeName
        tvMustFillIn.visibleOrGone(upScoreGift.mustFillIn())

        if (upScoreGift.empty()) {
            clEmptyGift.visibleOrGone(true)
            clUpScoreGift.visibleOrGone(false)
            // The placeholder background is rebuilt on every bind in the empty state.
            ivAddGift.background =
                LuxShapeBuilder().cornerRadius(255, dpToPxFloat(18f)).solidColor(colorOf(R.color.stm_06000000))
                    .build()
            IconFontUtils.applyIconFont(ivAddGift)
        } else {
            ivGiftImg.loadString(upScoreGift.giftImg)
            DinFontUtils.setDinFont(tvUpScoreGiftPrice)
            // The price is shown through plain toString, with no currency or decimal formatting.
            tvUpScoreGiftPrice.text = upScoreGift.price.toString()
            clEmptyGift.visibleOrGone(false)
            clUpScoreGift.visibleOrGone(true)
        }
    }
}
