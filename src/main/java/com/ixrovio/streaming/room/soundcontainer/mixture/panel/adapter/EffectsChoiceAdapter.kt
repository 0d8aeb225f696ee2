/*
 * Shows each Ambient as a row with its name and an image with rounded corners, where the image
 * source depends on whether the item is selected.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.Ambient
import com.mivomex.common.util.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ScreenUtil

/**
 * 音效适配器
 */
class EffectsChoiceAdapter(data: List<Ambient>) : BaseQuickAdapter<Ambient, BaseViewHolder>(R.layout.stm_item_effects_choice, data) {
    init {
        AppMethodBeat.i(1593)
        AppMethodBeat.o(1593)
    }

    override fun convert(holder: BaseViewHolder, item: Ambient) {
        AppMethodBeat.i(1591)
        holder.itemView.findViewById<TextView>(R.id.name).text = item.name
        // Selection only changes which URL is loaded: selectedImg when selected, img otherwise.
        // Both use the same 8 dp corners and image view, so a change to isSelect appears only when
        // the row is bound again.
        if (item.isSelect) {
            ImageLoader.loadRoundedImageWithLoading(item.selectedImg, ScreenUtil.dp2px(8f), holder.itemView.findViewById<ImageView>(R.id.image))
        } else {
            ImageLoader.loadRoundedImageWithLoading(item.img, ScreenUtil.dp2px(8f), holder.itemView.findViewById<ImageView>(R.id.image))
        }
        AppMethodBeat.o(1591)
    }
}
