/*
 * Sizes the "more" entry cell so its height matches a half-screen-wide 16:9 tile. Binding only
 * sets that height and leaves the rest to the layout.
 */
package com.ixrovio.live.pages.community

import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.live.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.util.base.ScreenUtil

class CommunityMoreLiveViewHolder : ItemViewDelegate<HomeItemInfo> {
    private val itemWidth = ScreenUtil.getScreenWidth() / 2
    /**
     * Integer division truncates before multiplying. For example, a screen width of 1080 gives 540
     * / 16 = 33, then 33 * 9 = 297 instead of 303.75.
     */
    private val itemHeight = itemWidth / 16 * 9
    override fun getLayoutId(): Int = R.layout.live_item_community_more

    override fun convert(helper: BaseViewHolder?, item: HomeItemInfo?, position: Int) {
        bindMoreLiveItem(helper!!, item as HomeItemInfo?, position)
    }

    private fun bindMoreLiveItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clMoreCommunityLive).apply {
            layoutParams.height = itemHeight
        }
    }
}
