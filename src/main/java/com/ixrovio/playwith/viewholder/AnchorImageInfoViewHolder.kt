/*
 * Shows an AnchorImageInfoBean in a list row by passing it to AnchorCardImageView.renderUI. The
 * row layout returned by getLayoutId must hold layAnchorCardImage. A null item or an item of
 * another type skips binding.
 */
package com.ixrovio.playwith.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.playwith.bean.AnchorImageInfoBean
import com.ixrovio.playwith.widget.AnchorCardImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class AnchorImageInfoViewHolder:ItemViewDelegate<MultiItemEntity>{
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        // A supported dispatch result ends convert early, and renderUI is then not called for this
        // row.
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 532, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(44933)
        (item as? AnchorImageInfoBean)?.let {
            holder.itemView.findViewById<AnchorCardImageView>(R.id.layAnchorCardImage)?.renderUI(it)
        }
        AppMethodBeat.o(44933)
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_item_anchor_image
    }

}
