/*
 * Item delegate that draws the label strip row of a multi-type list. It binds only items that are
 * CategoryLiveItemInfo; any other HomeItemInfo is left unbound. Tapping a label passes that
 * label's id, or an empty string when the id is null, to labelCallback.
 */
package com.ixrovio.live.pages.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.pages.view.CategoryLiveLabelView
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class CategoryLabelViewHolder(var labelCallback: ((String) -> Unit)?): ItemViewDelegate<HomeItemInfo> {

    private fun bindLabels(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(103057)
        // Items of any other type return early, so the strip keeps whatever it showed before.
        if (item !is CategoryLiveItemInfo) {
            AppMethodBeat.o(103057)
            return
        }
        holder.itemView.findViewById<CategoryLiveLabelView>(R.id.categoryLabelView).apply {
            setLabels(item.categoryLabelList)
            setOnLabelClickListener {
                AppMethodBeat.i(103056)
                // labelCallback is read when the tap happens, so assigning a new callback to this
                // var also changes what rows that are already bound report.
                labelCallback?.invoke(it.id.orEmpty())
                AppMethodBeat.o(103056)
            }
        }
        AppMethodBeat.o(103057)
    }
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        bindLabels(holder, item, position)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_category_label_layout
    }
}
