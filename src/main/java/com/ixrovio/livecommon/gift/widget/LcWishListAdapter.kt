/*
 * Adapter for wish-list message items that picks a row layout by item type, with one delegate per
 * type registered in the constructor, so each MsgWishListItem is drawn by the delegate matching
 * its type.
 */
package com.ixrovio.livecommon.gift.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class LcWishListAdapter : BaseMultiItemQuickAdapter<MsgWishListItem, BaseViewHolder>(null) {

    init {
        AppMethodBeat.i(34692)
        // item types: 1 wishing, 4 stage wishing, 2 finished, 3 empty
        this.addItemViewDelegate(1, LcWishListWishingVH())
        this.addItemViewDelegate(4, LcWishListStageWishingVH())
        this.addItemViewDelegate(2, LcWishListFinishVH())
        this.addItemViewDelegate(3, LcWishListEmptyVH())
        AppMethodBeat.o(34692)
    }
}
