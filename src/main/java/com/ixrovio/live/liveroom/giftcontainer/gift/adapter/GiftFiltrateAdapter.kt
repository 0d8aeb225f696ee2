/*
 * Shows sub-tab filter chips whose look follows each GiftSubTab's select flag. convert binds each
 * chip through bindTab. updateSelection moves the flag from one index to another and asks both
 * rows to rebind, so the two methods share the select state held in the data list.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSubTab
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpFloat
import com.velvatra.lux.utils.resColor

class GiftFiltrateAdapter : BaseQuickAdapter<GiftSubTab, BaseViewHolder>(R.layout.live_knapsack_filtrate_item) {

    override fun convert(holder: BaseViewHolder, item: GiftSubTab?) {
        AppMethodBeat.i(97124)
        bindTab(holder, item)
        AppMethodBeat.o(97124)
    }

    fun bindTab(holder: BaseViewHolder, item: GiftSubTab?) {
        if (PatchDispatcher.dispatch(arrayOf(holder, item), this, false, 6242, 1).isSupported) {
            return
        }
        AppMethodBeat.i(97123)
        if (item != null) {
            // The row view itself must be a TextView; with any other view type the row is left
            // unbound.
            val textView = holder.itemView as? TextView
            if (textView != null) {
                // Every chip gets the same rounded background; only text color and weight mark
                // selection.
                val btnBgShape = LuxShapeBuilder()
                        .solid(resColor(R.color.live_14F6F7F9))
                        .corner(255, 14f.dpFloat)
                        .build()
                textView.setBackground(btnBgShape)
                val textColor = if (item.select) {
                    resColor(R.color.lux_c12)
                } else {
                    resColor(R.color.live_9F9FA3)
                }
                val paint = textView.paint
                // Selected chips are drawn fake-bold and unselected ones regular. This is set on
                // every bind because rows are reused.
                paint.isFakeBoldText = item.select
                textView.setText(item.subTabName)
                textView.setTextColor(textColor)
            }
        }
        AppMethodBeat.o(97123)
    }

    fun updateSelection(lastSelectIndex: Int, currentSelectIndex: Int) {
        if (PatchDispatcher.dispatch(arrayOf(lastSelectIndex, currentSelectIndex), this, false, 6242, 0).isSupported) {
            return
        }
        AppMethodBeat.i(97122)
        // -1 means no index on that side. With last 2 and current 0, row 2 is cleared, row 0 is
        // set, and both rebind. With equal indexes the row ends selected, because true is set
        // last.
        if (-1 != lastSelectIndex) {
            // getOrNull skips an index outside the list, while notifyItemChanged still receives
            // that index.
            this.data.getOrNull(lastSelectIndex)?.select = false
            notifyItemChanged(lastSelectIndex)
        }
        if (-1 != currentSelectIndex) {
            this.data.getOrNull(currentSelectIndex)?.select = true
            notifyItemChanged(currentSelectIndex)
        }
        AppMethodBeat.o(97122)
    }
}
