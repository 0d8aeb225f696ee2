/*
 * Binds each BackChoice into a stm_item_back_choice row. The row shows the choice marker only when
 * isChoice is set, shows the name, and loads the image with rounded corners.
 */
package com.ixrovio.streaming.room.previewcontainer

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.streaming.R
import com.mivomex.common.util.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.stm_item_back_choice.view.*

class BackChoiceAdapter(data: MutableList<BackChoice>) : BaseQuickAdapter<BackChoice, BaseViewHolder>(R.layout.stm_item_back_choice, data) {

    override fun convert(holder: BaseViewHolder, item: BackChoice) {
        AppMethodBeat.i(1221)
        // INVISIBLE instead of GONE keeps the marker's space, so chosen and unchosen rows have the
        // same layout.
        if (item.isChoice) {
            holder.itemView.choice.visibility = View.VISIBLE
        } else {
            holder.itemView.choice.visibility = View.INVISIBLE
        }
        holder.itemView.name.text = item.name

        // The corner radius is given in dp and converted to pixels, so it scales with screen
        // density.
        ImageLoader.loadRoundedImageWithLoading(item.img, ScreenUtil.dpToPx(5.0f), holder.itemView.image)
        AppMethodBeat.o(1221)
    }
}
