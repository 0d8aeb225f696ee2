/*
 * Binds each beauty option row in a single-select list. It sets the hint label, then shows either
 * an iconfont glyph on a fixed background or a Glide-loaded rounded image with a mask. Reduction
 * types are indented and get a divider line. The row's selected state comes from the base adapter.
 * Every bind also updates the shared seekBar, so that bar must be assigned before the list first
 * draws.
 */
package com.ixrovio.beauty.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.ImageLoader
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class BeautySettingAdapter(data: List<BeautyFaceModel>?) : BaseSingleSelectQuickAdapter<BeautyFaceModel>(R.layout.beauty_setting_item, data) {
    /**
     * Must be assigned before any row binds; convert reads it on every call, and an unassigned
     * lateinit throws.
     */
    lateinit var seekBar: BeautySeekBar
    override fun convert(helper: BaseViewHolder, item: BeautyFaceModel) {
        AppMethodBeat.i(21428)
        super.convert(helper, item)
        val rlBeautyItemView = helper.itemView.findViewById<RelativeLayout>(R.id.stmBeautyItemView)
        val beautyCard = helper.itemView.findViewById<FrameLayout>(R.id.photoLayout)
        val ivBeauty = helper.itemView.findViewById<ImageView>(R.id.beautyImageView)
        val tvBeautyIconfont = helper.itemView.findViewById<TextView>(R.id.beautyIconFont)
        val tvBeauty = helper.itemView.findViewById<TextView>(R.id.beautyHint)
        val viewLine = helper.itemView.findViewById<View>(R.id.viewLine)
        val ivMask = helper.itemView.findViewById<ImageView>(R.id.ivMask)
        tvBeauty.text = item.textHint
        // Both branches set all three visibilities, because a recycled row can arrive showing the
        // other mode.
        if (item.beautyShowType == BeautyShowType.ICONFONT) {
            IconFontUtils.applyIconFontString(tvBeautyIconfont, item.iconfontRes)
            beautyCard.background = ResourceUtils.getDrawable(R.drawable.beauty_bg_beauty_iconfont)
            tvBeautyIconfont.visibility = View.VISIBLE
            ivBeauty.visibility = View.GONE
            ivMask.visibility = View.GONE
        } else {
            tvBeautyIconfont.visibility = View.GONE
            ivBeauty.visibility = View.VISIBLE
            ivMask.visibility = View.VISIBLE
            // A zero drawable id skips the Glide load entirely, leaving the image view as it is.
            if (item.imageRes != 0) {
                GlideApp.with(ivBeauty.context).load(item.imageRes)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(ImageLoader.smallRadius)))
                        .into(ivBeauty)
            }
        }
        // The cast assumes the item root sits directly in the RecyclerView, so its params are
        // RecyclerView.LayoutParams.
        val params = rlBeautyItemView.layoutParams as RecyclerView.LayoutParams
        // Reduction types get a 20dp start margin plus the divider line. Every other type resets
        // the margin to 0, since recycled rows may carry the 20dp value.
        if (ReductionType.isReductionType(item.businessType)) {
            viewLine.visibility = View.VISIBLE
            params.marginStart = ScreenUtil.dp2px(20f)
        } else {
            viewLine.visibility = View.GONE
            params.marginStart = ScreenUtil.dp2px(0f)
        }
        helper.itemView.isSelected = isSelected()
        // Runs on every row bind, not once per selection. The bar is disabled exactly while
        // position 0 is the selected item, for example when selectedPosition is 0, and is enabled
        // for any other position.
        seekBar.setEnable(selectedPosition != 0)
        AppMethodBeat.o(21428)
    }
}
