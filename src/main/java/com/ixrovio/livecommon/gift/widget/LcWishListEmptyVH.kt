/*
 * Row delegate for the empty wish-list state: it supplies the layout, and its binding step does
 * nothing beyond the patch check, so the row looks exactly as the layout defines it.
 */
package com.ixrovio.livecommon.gift.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.livecommon.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

class LcWishListEmptyVH : ItemViewDelegate<MsgWishListItem> {

    override fun getLayoutId() = R.layout.livecommon_wishlist_empty_item

    override fun convert(viewHolder: BaseViewHolder, entity: MsgWishListItem?, position: Int) {
        AppMethodBeat.i(34694)
        // Binding is forwarded to convertItem, which can return early when the dispatch result
        // reports isSupported.
        convertItem(viewHolder, entity, position)
        AppMethodBeat.o(34694)
    }

    fun convertItem(holder: BaseViewHolder, item: MsgWishListItem?, position: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(holder, item, position),
                this,
                false,
                7799,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34693)
        AppMethodBeat.o(34693)
    }
}
