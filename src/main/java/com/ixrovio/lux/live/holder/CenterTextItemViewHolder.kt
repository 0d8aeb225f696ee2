/*
 * Binds a centered title row for the home list. It shows the title only when the item is a
 * CenterTextTitleBean and hides the row otherwise. convert forwards to bindCenterText, which sets
 * both visibility and text on every call, so a recycled view never keeps an old title.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.CenterTextTitleBean
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class CenterTextItemViewHolder : ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId(): Int {
        return R.layout.llux_item_live_center_text
    }

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(78578);
        bindCenterText(holder, entity as HomeItemInfo?, position);
        AppMethodBeat.o(78578);
    }

    fun bindCenterText(
        holder: BaseViewHolder,
        item: HomeItemInfo?,
        position: Int
    ) {
        // If the dispatcher reports support, the method returns before any visibility or text
        // change, and the view keeps its earlier state.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    holder,
                    item,
                    position
                ), this, false, 11729, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(78575);
        // Any other HomeItemInfo, and also null, goes to the else branch. There the row is set to
        // GONE and its text is cleared, so it takes up no space in the list.
        if (item is CenterTextTitleBean) {
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvCenter).text = item.title.toString()

        } else {
            holder.itemView.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvCenter).text = ""
        }
        AppMethodBeat.o(78575);
    }
}
