/*
 * Builds the two multi-item adapters used by the recommend-more panels. Each is a
 * CommonMultiItemLiveAdapter with one view holder registered per integer item type. The category
 * adapter starts from an empty list and registers two types, while the recommend-more adapter
 * wraps the caller's data and registers eight. Each method first offers its arguments to the patch
 * dispatcher and returns that result when it is supported. Otherwise the rest of its body runs
 * between a matching pair of AppMethodBeat calls.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.headercontainer.recommendmore.viewholder.RecommendMoreLiveItemViewHolder
import com.ixrovio.lux.live.AdapterLifeCycleListener
import com.ixrovio.lux.live.CommonMultiItemLiveAdapter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.CenterTextItemViewHolder
import com.ixrovio.lux.live.holder.EmptyViewViewHolder
import com.ixrovio.lux.live.holder.LinkSectionViewHolder
import com.ixrovio.lux.live.holder.RecommendCarouselItemViewHolder
import com.ixrovio.lux.live.holder.RecommendCategoryListHolder
import com.ixrovio.lux.live.holder.RecommendMoreFollowLiveItemViewHolder
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.ixrovio.lux.live.holder.SubHeadingItemViewHolder
import com.ixrovio.lux.live.holder.ZeroPositionViewHolder
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Builds the adapters used by the recommend-more panels.
 */
object CommonAdapterUtil {

    /**
     * 创建分类
     *
     * @param onCategoryTrackListener 点击曝光
     * @return [CommonMultiItemLiveAdapter]
     */
    fun createCategoryAdapter(onCategoryTrackListener: CategoryListHolder.OnCategoryTrackListener?):
            CommonMultiItemLiveAdapter {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(onCategoryTrackListener), this, false, 6806, 1)
        if (result.isSupported) {
            return result.result as CommonMultiItemLiveAdapter
        }
        AppMethodBeat.i(101145);
        // The list starts empty; callers fill the adapter later, as the all-category fragment does
        // with addData.
        val arrayList = arrayListOf<HomeItemInfo>()
        val homeItemInfoAdapter = CommonMultiItemLiveAdapter(arrayList)
        // Type 103 rows use the category holder, which receives the listener so category taps can
        // be reported; type 241 rows use the title holder.
        homeItemInfoAdapter.registerItemType(103, RecommendCategoryListHolder(onCategoryTrackListener))
        homeItemInfoAdapter.registerItemType(241, SearchHotLiveTitleViewHolder())
        AppMethodBeat.o(101145);
        return homeItemInfoAdapter
    }

    /**
     * 创建推荐更多
     *
     * @param data
     * @param fragment fragment
     * @param onListItemClickListener 点击
     * @return [CommonMultiItemLiveAdapter]
     */
    fun generateRecommendMoreLiveAdapter(
            data: List<HomeItemInfo>?, fragment: BaseFragment,
            onListItemClickListener: CommonMultiItemLiveAdapter.OnListItemClickListener?
    ): CommonMultiItemLiveAdapter {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data, fragment, onListItemClickListener), this, false, 6806, 0)
        if (result.isSupported) {
            return result.result as CommonMultiItemLiveAdapter
        }
        AppMethodBeat.i(101143);
        // data may be null and is handed to the adapter unchanged.
        val homeItemInfoAdapter = CommonMultiItemLiveAdapter(data)

        // The link-section holder is kept in a local so that one instance gets the click listener,
        // is reset by the lifecycle listener and is registered for type 111.
        val holder = LinkSectionViewHolder("PageId-H89A69BG", "ElementId-BH73HD4C", "ElementId-GF94FF48")
        holder.setOnLinkSectionItemClickListener(onListItemClickListener)
        // On detach, the listener resets exposure on the same link-section holder captured above.
        homeItemInfoAdapter.setLifeCycleListener(object : AdapterLifeCycleListener {
            override fun onDetached() {
                // A supported dispatch skips the reset entirely.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6805, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(101142);
                holder?.resetExposure()
                AppMethodBeat.o(101142);
            }
        })

        // Each item type maps to exactly one holder, so an item whose type is not in this list has
        // no holder in this adapter.
        homeItemInfoAdapter.registerItemType(108, ZeroPositionViewHolder())
        homeItemInfoAdapter.registerItemType(100, RecommendMoreFollowLiveItemViewHolder())
        homeItemInfoAdapter.registerItemType(111, holder)
        homeItemInfoAdapter.registerItemType(105, SubHeadingItemViewHolder())
        homeItemInfoAdapter.registerItemType(104, EmptyViewViewHolder())
        homeItemInfoAdapter.registerItemType(110, CenterTextItemViewHolder())
        homeItemInfoAdapter.registerItemType(101, RecommendMoreLiveItemViewHolder())
        // The carousel holder is the only one built from the fragment passed in.
        homeItemInfoAdapter.registerItemType(112, RecommendCarouselItemViewHolder.create(fragment))
        AppMethodBeat.o(101143);
        return homeItemInfoAdapter
    }
}
