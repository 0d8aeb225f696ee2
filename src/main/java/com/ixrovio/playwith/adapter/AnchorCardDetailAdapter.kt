/*
 * Shows a mixed list of anchor detail items. init registers one view holder for each of the item
 * types 242, 243 and 244 before any binding, so BaseMultiItemQuickAdapter can pick the holder that
 * matches each item's type.
 */
package com.ixrovio.playwith.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.playwith.viewholder.AnchorImageInfoViewHolder
import com.ixrovio.playwith.viewholder.AnchorLiveVideoViewHolder
import com.ixrovio.playwith.viewholder.AnchorVideoViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity

class AnchorCardDetailAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        AppMethodBeat.i(44084);
        addItemViewDelegate(242, AnchorImageInfoViewHolder())
        addItemViewDelegate(243, AnchorVideoViewHolder())
        addItemViewDelegate(244, AnchorLiveVideoViewHolder())
        AppMethodBeat.o(44084);
    }
}
