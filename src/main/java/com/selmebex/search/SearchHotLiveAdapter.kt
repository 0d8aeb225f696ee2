/*
 * Drives a multi-type list of HomeItemInfo by registering item view delegates against integer view
 * types in init. The four interactive delegates share the one nullable searchListener. Each time a
 * holder's view attaches to the window, the optional exposeListener is told its position and item.
 */
package com.selmebex.search

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.LiveItemV2ViewHolder
import com.ixrovio.lux.live.holder.LiveUpScoreViewHolder
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.ixrovio.lux.live.track.ExposeListener
import com.selmebex.search.viewholder.SearchHistoryViewHolder
import com.selmebex.search.viewholder.SearchHotWordViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class SearchHotLiveAdapter(
    data: ArrayList<HomeItemInfo>?,
    private val searchListener: OnClickSearchListener?,
    private val exposeListener: ExposeListener?
) :
    BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {
    init {
        AppMethodBeat.i(25293);
        // Types 103, 241, 242 and 243 receive searchListener, which may be null. Types 121 and 101
        // are built with no listener.
        addItemViewDelegate(
            103,
            CategoryListHolder.create(searchListener)
        )
        addItemViewDelegate(
            241,
            SearchHotLiveTitleViewHolder(searchListener)
        )
        addItemViewDelegate(
            242,
            SearchHistoryViewHolder(searchListener)
        )
        addItemViewDelegate(
            243,
            SearchHotWordViewHolder(searchListener)
        )
        addItemViewDelegate(
            121,
            LiveUpScoreViewHolder()
        )
        addItemViewDelegate(
            101,
            LiveItemV2ViewHolder()
        )
        AppMethodBeat.o(25293);
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(25288);
        super.onViewAttachedToWindow(holder)
        // This fires on every attach, not once per item. Scrolling an item off screen and back
        // reports it again. With a null exposeListener nothing is reported.
        exposeListener?.let {
            val item = getItem(holder.adapterPosition)
            it.onExpose(holder.adapterPosition, item)
        }
        AppMethodBeat.o(25288);
    }

    /**
     * Joins the four click and track listener interfaces into one. onTitleClick gets an empty body,
     * so subclasses need not override it.
     */
    abstract class OnClickSearchListener : SearchHistoryViewHolder.OnClickHistoryListener,
        SearchHotLiveTitleViewHolder.OnClickLiveTitleListener,
        CategoryListHolder.OnCategoryTrackListener,
        SearchHotWordViewHolder.OnClickHotWordListener {
        override fun onTitleClick(title: String?) {}
    }
}
