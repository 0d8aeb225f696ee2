/*
 * Binds hidden gift entries as images with a lock or hidden badge, and forwards image taps to a
 * callback set through setClickListener. convert hands each item to bindItem. bindItem sets the
 * image and its dimming, chooses at most one badge, and attaches the click handler on every bind.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.HiddenGiftDepict
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class HiddenGiftDetailAdapter : BaseQuickAdapter<HiddenGiftDepict, BaseViewHolder>(R.layout.live_item_hidden_gift_detail) {

    /**
     * Read when a tap happens, not when the row is bound, so setting it later also covers rows
     * already on screen.
     */
    private var clickListener: ((HiddenGiftDepict?) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: HiddenGiftDepict?) {
        AppMethodBeat.i(97146)
        bindItem(holder, item)
        AppMethodBeat.o(97146)
    }

    fun bindItem(holder: BaseViewHolder, item: HiddenGiftDepict?) {
        if (PatchDispatcher.dispatch(arrayOf(holder, item), this, false, 6246, 0).isSupported) {
            return
        }
        AppMethodBeat.i(97145)
        // Gifts that are not lit up yet are shown dimmed
        holder.itemView.findViewById<YppImageView>(R.id.hgdImg).alpha =
                if (item?.lightUp.booleanOrFalse()) 1.0f else 0.7f
        holder.itemView.findViewById<YppImageView>(R.id.hgdImg).load(item?.giftImg)
        // Applied on every bind so the lock text shows icon font glyphs.
        IconFontUtils.applyIconFont(holder.itemView.findViewById<TextView>(R.id.hgdLockText))
        holder.itemView.findViewById<YppImageView>(R.id.hgdHidingImg).setImageResource(R.drawable.live_gift_hidden_tag)
        // Lock wins over hidden: an item that is both locked and hidden shows only the lock text,
        // and an item with neither flag hides both badges. Every branch sets both views because
        // rows are reused.
        if (item?.lock.booleanOrFalse()) {
            holder.itemView.findViewById<TextView>(R.id.hgdLockText).visibleOrGone(true)
            holder.itemView.findViewById<YppImageView>(R.id.hgdHidingImg).visibleOrGone(false)
        } else if (item?.hiddenGift.booleanOrFalse()) {
            holder.itemView.findViewById<TextView>(R.id.hgdLockText).visibleOrGone(false)
            holder.itemView.findViewById<YppImageView>(R.id.hgdHidingImg).visibleOrGone(true)
        } else {
            holder.itemView.findViewById<TextView>(R.id.hgdLockText).visibleOrGone(false)
            holder.itemView.findViewById<YppImageView>(R.id.hgdHidingImg).visibleOrGone(false)
        }
        // A fresh listener on each bind captures this row's item, so a reused row reports its
        // current entry.
        holder.itemView.findViewById<YppImageView>(R.id.hgdImg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf(v), this, false, 6245, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(97141)
                // Passes the item as it was bound, which may be null; with no callback set, the
                // tap does nothing.
                clickListener?.invoke(item)
                AppMethodBeat.o(97141)
            }
        })
        AppMethodBeat.o(97145)
    }

    fun setClickListener(clickListener: ((HiddenGiftDepict?) -> Unit)?) {
        this.clickListener = clickListener
    }
}
