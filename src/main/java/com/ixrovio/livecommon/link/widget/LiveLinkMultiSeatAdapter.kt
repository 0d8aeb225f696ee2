/*
 * Binds each seat item and routes clicks on its elements to onSeatClick, passing the clicked
 * element id and the item's seatNumber converted with intOrZero.
 */
package com.ixrovio.livecommon.link.widget

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.velvatra.adapter.BaseViewHolder

class LiveLinkMultiSeatAdapter : LiveLinkMultiSeatBaseAdapter() {

    /**
     * Set this before any seat element is clicked, since the click lambda reads it only when it
     * runs.
     */
    lateinit var onSeatClick: (id: Int, position: Int) -> Unit

    override fun convert(holder: BaseViewHolder, item: LinkMultiSeatModel?) {
        super.convert(holder, item)
        item ?: return
        holder.itemView.findViewById<LiveLinkMultiSeatItemView>(R.id.viewSeatItem)
            .onElementClickListener = {
                onSeatClick(it, item.seatNumber.intOrZero)
            }
    }
}
