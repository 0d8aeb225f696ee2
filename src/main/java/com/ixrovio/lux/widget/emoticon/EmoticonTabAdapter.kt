/*
 * Draws each tab's cover image, with a rounded background on any tab whose select flag is set.
 * Selection state lives in the items themselves: updateSelection flips select on the old and new
 * items and redraws just those two rows. Callers find the old index by scanning for the first
 * selected item.
 */
package com.ixrovio.lux.widget.emoticon

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPxF
import com.velvatra.lux.utils.resColor

class EmoticonTabAdapter(
    data: List<EmoticonTabInfo>,
) : BaseQuickAdapter<EmoticonTabInfo, BaseViewHolder>(R.layout.llux_emoticon_tab_item, data) {
    override fun convert(holder: BaseViewHolder, item: EmoticonTabInfo) {
        AppMethodBeat.i(81896);
        bindTabItem(holder = holder, item = item)
        AppMethodBeat.o(81896);
    }

    /**
     * A null item leaves the holder untouched, including any background left over from a previous
     * binding.
     */
    fun bindTabItem(holder: BaseViewHolder, item: EmoticonTabInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(holder, item), this, false, 11809, 1).isSupported) {
            return
        }

        AppMethodBeat.i(81894);
        item?.run {
            if (this.select) {
                holder.itemView.background = LuxShapeBuilder()
                    .corners(255, 8f.dpToPxF)
                    .solidColor(R.color.lux_c12.resColor)
                    .build()
            } else {
                // Cleared explicitly because holders are reused, and a reused view would otherwise
                // keep another tab's highlight.
                holder.itemView.background = null
            }
            holder.itemView.findViewById<YppImageView>(R.id.ivEmojiTab).loadString(this.cover)
        }
        AppMethodBeat.o(81894);
    }

    /**
     * Passing -1 skips that side. An index past the end still triggers notifyItemChanged but
     * changes no flag. Passing the same index for both leaves that tab selected, because the clear
     * runs first.
     */
    fun updateSelection(lastSelectIndex: Int, currentSelectIndex: Int) {
        if (PatchDispatcher.dispatch(arrayOf(lastSelectIndex, currentSelectIndex), this, false, 11809, 0).isSupported) {
            return
        }

        AppMethodBeat.i(81892);
        if (-1 != lastSelectIndex) {
            data.getOrNull(lastSelectIndex)?.apply {
                this.select = false
            }
            notifyItemChanged(lastSelectIndex)
        }

        if (-1 != currentSelectIndex) {
            data.getOrNull(currentSelectIndex)?.apply {
                this.select = true
            }
            notifyItemChanged(currentSelectIndex)
        }
        AppMethodBeat.o(81892);
    }
}
