/*
 * Reuses FollowLiveItemViewHolder's binding and swaps in the recommend-more home item layout.
 */
package com.ixrovio.lux.live.holder

import com.ixrovio.lux.R

class RecommendMoreFollowLiveItemViewHolder : FollowLiveItemViewHolder() {
    override fun getItemLayoutId(): Int {
        return R.layout.llux_recommend_more_home_live_item
    }
}
