/*
 * Wraps a list of home items in a multi-type adapter whose view is chosen by each item's type
 * code, using the two delegates registered below.
 */
package com.ixrovio.live.pages.community

import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class CommunityLiveAdapter(list: ArrayList<HomeItemInfo>?) :
    BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(list) {
    init {
        // 106: community live room, 107: "more" entry
        addItemViewDelegate(106, CommunityLieViewHolder())
        addItemViewDelegate(107, CommunityMoreLiveViewHolder())
    }

}
