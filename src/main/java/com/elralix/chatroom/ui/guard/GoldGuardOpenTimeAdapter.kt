/*
 * Binds each gold guard purchase option into a time cell that shows the amount with its unit and
 * the diamond price. The cell whose adapter position equals selectedPosition gets the selected
 * background. The popup changes selectedPosition and then calls notifyDataSetChanged, so every row
 * binds again.
 */
package com.elralix.chatroom.ui.guard

import android.graphics.Color
import android.graphics.Typeface

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomBuyGuardGoldSelectModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * @Description 开通守护的时间选择器 adapter
 */
class GoldGuardOpenTimeAdapter(data: List<CRoomBuyGuardGoldSelectModel>) :
    BaseQuickAdapter<CRoomBuyGuardGoldSelectModel, BaseViewHolder>(R.layout.chatroom_item_gold_guard_open_time, data) {

    //选中的位置
    var selectedPosition = 0

    /**
     * The font is loaded lazily on the first bind, so the asset is read once and reused for every
     * row.
     */
    private val typeface: Typeface by lazy {
        AppMethodBeat.i(13967)
        Typeface.createFromAsset(mContext.assets, "fonts/DINAlternate-Bold.ttf").apply {
            AppMethodBeat.o(13967)
        }
    }

    override fun convert(holder: BaseViewHolder, model: CRoomBuyGuardGoldSelectModel) {
        AppMethodBeat.i(13970)
        holder.setText(R.id.tvTime, "${model.amount}${model.unitStr}")
            .setText(R.id.tvDiamond, "${model.diamonds}")
            .setTypeface(R.id.tvDiamond, typeface)
        // Both branches set a background because a recycled holder keeps the last row's
        // background. Without the else branch, a reused cell would stay highlighted.
        if (selectedPosition == holder.adapterPosition) {
            holder.setBackgroundRes(R.id.clTimeContainer, R.drawable.chatroom_bg_gold_guard_time_select)
        } else {
            holder.setBackgroundColor(R.id.clTimeContainer, Color.WHITE)
        }
        AppMethodBeat.o(13970)
    }
}
