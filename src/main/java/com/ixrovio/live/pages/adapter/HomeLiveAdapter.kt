/*
 * Home feed adapter that maps three view types to holder delegates, lets callers pause or restart
 * the banner, and reports room items to exposeListener when their views attach. The board and
 * banner holders are kept in fields so that other code can reach them after construction.
 */
package com.ixrovio.live.pages.adapter

import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.adapter.holder.BannerItemViewHolder
import com.ixrovio.live.pages.adapter.holder.BoardListViewHolder
import com.ixrovio.live.pages.adapter.holder.LiveItemViewHolder
import com.ixrovio.live.pages.api.bean.res.HomeItemInfo
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class HomeLiveAdapter(data: List<HomeItemInfo>?, categoryId: Int = 0, fragment: Fragment) : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    var exposeListener: ExposeListener? = null
    var boardListViewHolder: BoardListViewHolder? = null
    var bannerViewHolder: BannerItemViewHolder? = null

    /**
     * categoryId goes to both the live item and banner holders, and only the banner holder also
     * gets the fragment.
     */
    init {
        AppMethodBeat.i(7287)
        boardListViewHolder = BoardListViewHolder.create()
        addItemViewDelegate(100, boardListViewHolder)
        addItemViewDelegate(101, LiveItemViewHolder.create(categoryId))
        bannerViewHolder = BannerItemViewHolder.create(categoryId, fragment)
        addItemViewDelegate(102, bannerViewHolder)
        AppMethodBeat.o(7287)
    }

    /**
     * Does nothing when bannerViewHolder is null.
     */
    fun pauseBanner() {
        AppMethodBeat.i(7282);
        bannerViewHolder?.pauseBanner()
        AppMethodBeat.o(7282);
    }

    fun resumeBanner() {
        AppMethodBeat.i(7282);
        bannerViewHolder?.restartBanner()
        AppMethodBeat.o(7282);
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        AppMethodBeat.i(7283);
        super.onBindViewHolder(holder, position)
        AppMethodBeat.o(7283);
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(7285);
        super.onViewAttachedToWindow(holder)
        // Exposure is reported on every attach, so an item scrolled out and back in is reported
        // again. Items whose roomInfo is null are skipped, and the index passed on is the holder's
        // adapter position at attach time.
        exposeListener?.let {
            (getItem(holder.adapterPosition))?.roomInfo?.let { it1 -> it.onExpose(holder.adapterPosition, it1) }
        }
        AppMethodBeat.o(7285);
    }
}
