/*
 * Shows anchor cards, with a single view holder registered for item type 241. The AnchorCardBean
 * list is handed to the base adapter by a cast, so the adapter holds the same list object, not a
 * copy.
 */
package com.ixrovio.playwith.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.viewholder.AnchorCardViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity

class DiscoveryAnchorCardAdapter(data: MutableList<AnchorCardBean>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data as MutableList<MultiItemEntity>?) {

    init {
        AppMethodBeat.i(44086);
        addItemViewDelegate(241, AnchorCardViewHolder())
        AppMethodBeat.o(44086);
    }
}
