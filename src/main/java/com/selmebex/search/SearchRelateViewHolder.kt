/*
 * Renders sc_item_related_live rows by copying the item's title into tvRelateText. Items that are
 * null or not SearchMultiInfo leave the row's text unchanged.
 */
package com.selmebex.search

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.selmebex.search.data.response.SearchMultiInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class SearchRelateViewHolder : ItemViewDelegate<HomeItemInfo> {
    companion object {
        /**
         * Each call builds a new holder; nothing is cached.
         */
        fun create():SearchRelateViewHolder{
            AppMethodBeat.i(25296);
            val holder = SearchRelateViewHolder()
            AppMethodBeat.o(25296);
            return holder
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_item_related_live
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(25300);
        // The type check both smart-casts item to reach title and filters out other HomeItemInfo
        // kinds. A recycled row given such an item keeps its previous text.
        if (item != null && item is SearchMultiInfo) {
            val view = holder.itemView.findViewById<TextView>(R.id.tvRelateText)
            view.text = item.title
        }
        AppMethodBeat.o(25300);
    }
}
