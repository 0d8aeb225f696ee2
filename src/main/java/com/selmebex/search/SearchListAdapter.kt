package com.selmebex.search

import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.LiveItemV2ViewHolder
import com.ixrovio.lux.live.holder.LiveUpScoreViewHolder
import com.ixrovio.lux.live.track.ExposeListener
import com.selmebex.search.data.response.SearchMultiInfo
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

/**
 * The rows of the search result page: users (type 0), the "相关直播" header (11) and live rooms
 * (101 and 121, the same rows as the home list). Clicks on a user's avatar and follow button reach the fragment's OnItemChildClickListener.
 */
class SearchListAdapter(data: List<HomeItemInfo>?) : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    private var exposeListener: ExposeListener? = null

    init {
        addItemViewDelegate(0, object : ItemViewDelegate<HomeItemInfo> {
            private val userHelper = SearchUserHelper()

            override fun getLayoutId(): Int = R.layout.sc_item_search_user

            override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
                val userInfo = (item as? SearchMultiInfo)?.userInfo ?: return
                userHelper.bindUserItem(holder, userInfo)
                holder.addOnClickListener(R.id.ivAvatar, R.id.luxFollow)
            }
        })
        addItemViewDelegate(11, SearchRelateViewHolder.create())
        addItemViewDelegate(101, LiveItemV2ViewHolder())
        addItemViewDelegate(121, LiveUpScoreViewHolder())
    }

    fun setExposeListener(listener: ExposeListener?) {
        exposeListener = listener
    }

    /**
     * Exposure is reported on every attach, so a row scrolled off and back is reported again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        exposeListener?.onExpose(holder.adapterPosition, getItem(holder.adapterPosition))
    }
}
