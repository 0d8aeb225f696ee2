/*
 * Multi-type adapter for the full category list. It registers two delegates under integer view
 * types. The category-row delegate receives the tracking listener, and the title-row delegate does
 * not.
 */
package com.ixrovio.live.pages.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class CategoryListAdapter(data: ArrayList<HomeItemInfo>?, onItemTrackListener: OnAllCategoryTrackListener?) :BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {
    private val trackListener:OnAllCategoryTrackListener?

    init{
        AppMethodBeat.i(103059)
        // The val is assigned before the delegates are created, because the category-row delegate
        // is built from it.
        trackListener = onItemTrackListener
        addItemViewDelegate(103,CategoryListHolder.create(trackListener))
        addItemViewDelegate(241,SearchHotLiveTitleViewHolder())
        AppMethodBeat.o(103059)
    }

    /**
     * Supplies an empty exposure callback, so subclasses only need to override it when they want
     * exposure events.
     */
    abstract class OnAllCategoryTrackListener : CategoryListHolder.OnCategoryTrackListener {
        override fun onCategoryExposed(categorySecondInfo: CategorySecondInfo?) {}
    }

}
