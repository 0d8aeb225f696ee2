/*
 * Row delegate for a finished wish: it supplies the layout, then on binding starts a looped raw
 * animation on the background and loads the guarder's avatar into the avatar image.
 */
package com.ixrovio.livecommon.gift.widget

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.livecommon.R
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

class LcWishListFinishVH : ItemViewDelegate<MsgWishListItem> {

    override fun getLayoutId() = R.layout.livecommon_wishlist_finish_item

    override fun convert(viewHolder: BaseViewHolder, entity: MsgWishListItem?, position: Int) {
        AppMethodBeat.i(34696)
        // Binding is forwarded to convertItem, which returns early, leaving the views untouched,
        // when the dispatch result reports isSupported.
        convertItem(viewHolder, entity, position)
        AppMethodBeat.o(34696)
    }

    fun convertItem(holder: BaseViewHolder, item: MsgWishListItem?, position: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(holder, item, position),
                this,
                false,
                7800,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34695)
        holder.itemView.findViewById<YppImageCloudView>(R.id.ivBg)
            .loadResourceLooped(R.raw.livecommon_wishlist_finish, 0)
        // Because item can be null, a null avatar string is passed in that case rather than the
        // call being skipped.
        holder.itemView.findViewById<YppImageView>(R.id.ivAvatar)
            .loadString(item?.guarderAvatar)
        AppMethodBeat.o(34695)
    }
}
