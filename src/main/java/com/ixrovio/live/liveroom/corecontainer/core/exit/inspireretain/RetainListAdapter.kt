/*
 * Adapter for the retention list: it renders view type 101 with RetainLiveItemViewHolder and,
 * after the default recycling, passes each recycled item view to
 * MemLeakUtil.clearViewKeepingCards.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain

import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.util.fix.MemLeakUtil
import com.ixrovio.live.liveroom.common.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class RetainListAdapter(data: MutableList<HomeItemInfo>? = null) : BaseMultiItemQuickAdapter<HomeItemInfo>(data) {
    init {
        // 直播间条目类型
        addItemViewDelegate(101, RetainLiveItemViewHolder())
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
    }
}
