/*
 * Shows a gift pack in a live room. The constructor inflates the layout from getLayoutId, and
 * setData fills the gift image, the count, the type label, the value text and a spacer from the
 * first GiftPackVO only.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GiftPackVO
import com.elralix.chatroom.kotlin.loadImage
import kotlinx.android.synthetic.main.chatroom_six_first_charge_live_layout.view.*

/**
 * 首充礼包展示view
 */
class SixFirstChargeLiveView : BaseFirstChargeView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(15302)
        // The layout must be inflated here so that the synthetic view properties used in setData
        // exist before any data is bound.
        inflate(context, getLayoutId(), this)
        AppMethodBeat.o(15302)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_six_first_charge_live_layout
    }

    override fun setData(list: List<GiftPackVO>) {
        AppMethodBeat.i(15301)
        // The count text gets the base class typeFace on every call, even when the list is empty.
        tvGiftCount.typeface = typeFace
        var i = 0
        val count = list.size
        // Every index is visited but only index 0 touches the views, so for [a, b, c] only a is
        // shown. An empty list skips the loop and leaves the views showing whatever they held
        // before.
        while (i < count) {
            val vo = list[i]
            if (i == 0) {
                ivLiveBottomGift.visibility = View.VISIBLE
                ivLiveBottomGift.loadImage(vo.img, R.drawable.chatroom_img_gift_default)
                if (null != (vo.typeInfo) && vo.typeInfo!!.typeCode == 6) {
                    tvCome.visibility = View.VISIBLE
                } else {
                    tvCome.visibility = View.GONE
                }
                // The type code falls back to 0 when typeInfo is null. Visibility is then decided
                // by the text buildValueText returned, so an empty result hides the diamond line.
                tvGiftDiamond.text = buildValueText(vo.diamond, vo.typeInfo?.typeCode ?: 0)
                if (TextUtils.isEmpty(tvGiftDiamond.text)) {
                    tvGiftDiamond.visibility = View.GONE
                } else {
                    tvGiftDiamond.visibility = View.VISIBLE
                }
                tvGiftCount.setGiftCount(vo.num)
                tvType.setTextOrHide(vo.typeInfo?.typeString, vo.typeInfo?.typeCode)

                // rightSpace shows only when num is above 1 and is hidden otherwise.
                if (vo.num > 1) {
                    rightSpace.visibility = View.VISIBLE
                } else {
                    rightSpace.visibility = View.GONE
                }
            }
            if (i == count - 1) break
            i++
        }
        AppMethodBeat.o(15301)
    }
}
