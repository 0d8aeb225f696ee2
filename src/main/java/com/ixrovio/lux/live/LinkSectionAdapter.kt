/*
 * Binds each HomeFollowLinkInfo into one fixed row layout that shows the anchor's nickname and a
 * ripple avatar. convert hands each row to bindLinkItem. bindLinkItem offers the holder and item
 * to PatchDispatcher.dispatch first and skips binding when that call is supported.
 */
package com.ixrovio.lux.live

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeFollowLinkInfo
import com.ixrovio.lux.widget.avatar.XxqRippleAvatarView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class LinkSectionAdapter (data: ArrayList<HomeFollowLinkInfo>
) : BaseQuickAdapter<HomeFollowLinkInfo, BaseViewHolder>(R.layout.llux_live_list_link_item_layout,
    data
) {
    /**
     * Records only a trace enter and exit.
     */
    init {
        AppMethodBeat.i(75970)
        AppMethodBeat.o(75970)
    }

    override fun convert(holder: BaseViewHolder, item: HomeFollowLinkInfo?) {
        AppMethodBeat.i(75968)
        bindLinkItem(holder,item)
        AppMethodBeat.o(75968)
    }
    fun bindLinkItem(holder: BaseViewHolder, item: HomeFollowLinkInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 11660, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75966)
        // A null item sets the name to null and the avatar URL to "", and the animation still
        // starts.
        holder.itemView.findViewById<TextView>(R.id.tvNickName).text = item?.anchorNickName
        holder.itemView.findViewById<XxqRippleAvatarView>(R.id.ivAvatar).setAvatarImageUrl(item?.anchorAvatar ?: "")
        // The animation is restarted on every bind, including rebinds of recycled rows.
        holder.itemView.findViewById<XxqRippleAvatarView>(R.id.ivAvatar).startAnimation()
        AppMethodBeat.o(75966)
    }
}
