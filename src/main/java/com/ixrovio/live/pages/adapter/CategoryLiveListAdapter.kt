/*
 * Multi-type adapter for one category's live list. Its init registers five delegates under integer
 * view types. The label row gets labelCallback, and the carousel delegate gets the hosting
 * fragment. A recycled row's view is cleared through MemLeakUtil, and a row that attaches to the
 * window reports its position and item to itemTrackCallback when that callback is set.
 */
package com.ixrovio.live.pages.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.LiveItemV2ViewHolder
import com.ixrovio.lux.live.holder.LiveUpScoreViewHolder
import com.ixrovio.lux.live.holder.RecommendCarouselItemViewHolder
import com.ixrovio.lux.live.holder.ZeroPositionViewHolder
import com.mivomex.common.util.fix.MemLeakUtil
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class CategoryLiveListAdapter(data: List<HomeItemInfo>? = null, fragment: BaseFragment?, var labelCallback: (String) -> Unit)
    : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    /**
     * Null by default, so nothing is reported when rows attach until a caller assigns it.
     */
    var itemTrackCallback: ((Int, HomeItemInfo) -> Unit)?  = null

    init {
        AppMethodBeat.i(103070)
        addItemViewDelegate(108, ZeroPositionViewHolder())
        // The label delegate copies the callback reference when it is built here, so assigning a
        // new labelCallback on this adapter later does not reach it.
        addItemViewDelegate(110, CategoryLabelViewHolder(labelCallback))
        addItemViewDelegate(112, RecommendCarouselItemViewHolder.create(fragment))
        addItemViewDelegate(121, LiveUpScoreViewHolder())
        addItemViewDelegate(101, LiveItemV2ViewHolder())
        AppMethodBeat.o(103070)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        AppMethodBeat.i(103067)
        // The base recycling runs first, then the item view is cleared.
        super.onViewRecycled(holder)
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
        AppMethodBeat.o(103067)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(103065)
        super.onViewAttachedToWindow(holder)
        // The callback fires only when getItem returns an item for the holder's current adapter
        // position, which is read once for the lookup and again for the callback.
        itemTrackCallback?.let { callback ->
            getItem(holder.adapterPosition)?.let { homeItemInfo ->
                callback.invoke(holder.adapterPosition, homeItemInfo)
            }
        }
        AppMethodBeat.o(103065)
    }

    companion object

}
