/*
 * Binds an AnchorCardBean to the card view inside a multi-type list row. The layout from
 * getLayoutId must contain anchorCardContainer. Items of any other type fail the safe cast, so
 * they leave the row untouched.
 */
package com.ixrovio.playwith.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.widget.AnchorCardView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class AnchorCardViewHolder : ItemViewDelegate<MultiItemEntity> {
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        // If the dispatch result reports isSupported, convert returns at once and none of the
        // binding below runs.
        val patchResult = PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 531, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(44929)
        (item as? AnchorCardBean)?.let {
            holder.itemView.findViewById<AnchorCardView>(R.id.anchorCardContainer)?.bindCard(it)
        }
        AppMethodBeat.o(44929)
    }

    override fun getLayoutId(): Int {
        return R.layout.homepage_item_anchor_card
    }
}
