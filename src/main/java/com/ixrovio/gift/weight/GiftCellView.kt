/*
 * Shows one selectable gift as a centered vertical cell, fixed at 64x90 dp, built from
 * gift_cell_layout. bindData fills the image, name and price from a GiftCellData, then applies the
 * selection border and the icon font. setSelectedStyle can also be called alone to change only the
 * highlight.
 */
package com.ixrovio.gift.weight

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixrovio.gift.R
import com.ixrovio.gift.data.model.GiftCellData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.gift_cell_layout.view.*

/**
 * desc:礼物选择 view
 */
class GiftCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this view as the root adds the layout's children to this LinearLayout, so
        // the synthetic ids used in bindData find them here.
        LayoutInflater.from(context).inflate(R.layout.gift_cell_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        layoutParams = LayoutParams(ScreenUtil.dp2px(64f), ScreenUtil.dp2px(90f))
    }

    fun bindData(giftInfo: GiftCellData, darkStyle: Boolean) {
        ivCellGiftImg.loadString(giftInfo.giftImg)
        tvCellGiftName.text = giftInfo.giftName
        tvCellGiftPrice.text = giftInfo.price.toString()

        // Dark style only turns the name white; a false value leaves its color unchanged.
        if (darkStyle) {
            tvCellGiftName.setTextColor(Color.WHITE)
        }

        setSelectedStyle(giftInfo.select)

        IconFontUtils.applyIconFont(tvCellDiamondIcon)
    }

    // Selected cells get a 0.5 dp lux_c42 stroke with 8 dp rounded corners; unselected cells have
    // their background set to null.
    fun setSelectedStyle(select: Boolean) {
        if (select) {
            val drawable = GradientDrawable()
            drawable.setStroke(ScreenUtil.dp2px(0.5f), ResourceUtil.getColor(R.color.lux_c42))
            drawable.cornerRadius = ScreenUtil.dp2px(8f).toFloat()
            background = drawable
        } else {
            background = null
        }
    }
}
