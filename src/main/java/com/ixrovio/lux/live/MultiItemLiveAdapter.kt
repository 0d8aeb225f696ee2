/*
 * The home live list adapter, which registers a fixed set of HomeItemInfo view delegates keyed by
 * type number during construction. It keeps the link section, banner and carousel delegates so
 * that later calls reach the registered instances. pauseCarousels and resumeCarousels forward to
 * the banner and carousel holders. Exposure goes to exposeListener on attach, but only while the
 * list is visible. Recycled rows are cleared with MemLeakUtil, and on detach the link section's
 * exposure state is reset. Most methods first offer their arguments to PatchDispatcher.dispatch
 * and return early when that call is supported.
 */
package com.ixrovio.lux.live

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.BannerItemViewHolder
import com.ixrovio.lux.live.holder.CategoryGameBannerHolder
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.CheckAllLiveViewHolder
import com.ixrovio.lux.live.holder.EmptyViewViewHolder
import com.ixrovio.lux.live.holder.FollowLiveItemViewHolder
import com.ixrovio.lux.live.holder.LinkSectionViewHolder
import com.ixrovio.lux.live.holder.LiveItemV2ViewHolder
import com.ixrovio.lux.live.holder.LiveUpScoreViewHolder
import com.ixrovio.lux.live.holder.RecommendCarouselItemViewHolder
import com.ixrovio.lux.live.holder.SubHeadingItemViewHolder
import com.ixrovio.lux.live.holder.ZeroPositionViewHolder
import com.ixrovio.lux.live.track.ExposeListener
import com.mivomex.common.util.fix.MemLeakUtil
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * categoryId and fragment are passed only to the banner and carousel create calls and are not kept
 * as fields.
 */
class MultiItemLiveAdapter(
    data: List<HomeItemInfo>?, categoryId: Int, fragment: BaseFragment, categoryTrackListener: CategoryListHolder.OnCategoryTrackListener? = null
) : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    /**
     * Kept so that onDetachedFromRecyclerView resets exposure on the same instance registered as
     * type 111.
     */
    private var linkSectionHolder: LinkSectionViewHolder? = null
    var exposeListener: ExposeListener? = null
    /**
     * CategoryListHolder.create receives this value during init, so assigning the property later
     * does not reach that holder.
     */
    var categoryTrackListener: CategoryListHolder.OnCategoryTrackListener? = null
    /**
     * Together with carouselHolder, this lets pauseCarousels and resumeCarousels act on the
     * instances registered as types 102 and 112.
     */
    private var bannerHolder: BannerItemViewHolder? = null
    private var carouselHolder: RecommendCarouselItemViewHolder? = null

    init {
        AppMethodBeat.i(75995)
        this.categoryTrackListener = categoryTrackListener
        // Each call maps a type number to its delegate; 101 and 112 are the values that
        // HomeSimpleRoomInfoExtension.getContentViewType returns.
        addItemViewDelegate(108 , ZeroPositionViewHolder())
        addItemViewDelegate(100 , FollowLiveItemViewHolder())
        linkSectionHolder = LinkSectionViewHolder(
            "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d",
            "ElementId-A64H3BEE",
            "ElementId-8C4ACE99"
        )
        addItemViewDelegate(111, linkSectionHolder)
        bannerHolder = BannerItemViewHolder.create(categoryId,fragment)
        carouselHolder = RecommendCarouselItemViewHolder.create(fragment)
        addItemViewDelegate(102, bannerHolder)
        addItemViewDelegate(103, CategoryListHolder.create(this.categoryTrackListener))
        addItemViewDelegate(105, SubHeadingItemViewHolder())
        addItemViewDelegate(104, EmptyViewViewHolder())
        addItemViewDelegate(109, CheckAllLiveViewHolder())
        addItemViewDelegate(112, carouselHolder)
        addItemViewDelegate(121, LiveUpScoreViewHolder())
        addItemViewDelegate(101, LiveItemV2ViewHolder()) // v2版直播间主播卡片布局样式类型
        addItemViewDelegate(118, CategoryGameBannerHolder()) // 游戏中心
        AppMethodBeat.o(75995)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11661, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75982)
        super.onViewAttachedToWindow(holder)
        // When the list has no visible area on screen, the trace is closed and exposure is
        // skipped.
        if (!getRecyclerView().getGlobalVisibleRect(Rect())) {
            AppMethodBeat.o(75982)
            return
        }

        exposeListener?.onExpose(holder.adapterPosition, getItem(holder.adapterPosition))
        AppMethodBeat.o(75982)
    }

    /**
     * Adds only the dispatch check and trace around the base convert, which picks the registered
     * delegate.
     */
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 11661, 3).isSupported) {
            return
        }
        AppMethodBeat.i(75984)
        super.convert(holder, item)
        AppMethodBeat.o(75984)
    }



    /**
     * Both holders are nullable fields, so a missing holder is simply skipped; resumeCarousels
     * calls resume and resumeBanner on the same pair.
     */
    fun pauseCarousels() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11661, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75978)
        bannerHolder?.pause()
        carouselHolder?.pauseBanner()
        AppMethodBeat.o(75978)
    }

    fun resumeCarousels() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11661, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75980)
        bannerHolder?.resume()
        carouselHolder?.resumeBanner()
        AppMethodBeat.o(75980)
    }


    /**
     * Runs the base recycling, then clears the item view; onViewRecycled routes here without a
     * dispatch check of its own.
     */
    fun recycleItemView(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11661, 5).isSupported) {
            return
        }
        AppMethodBeat.i(75989)
        super.onViewRecycled(holder)
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
        AppMethodBeat.o(75989)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        AppMethodBeat.i(75991)
        recycleItemView(holder)
        AppMethodBeat.o(75991)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView), this, false, 11661, 4).isSupported) {
            return
        }
        AppMethodBeat.i(75987)
        super.onDetachedFromRecyclerView(recyclerView)
        // This runs after the base detach, whereas CommonMultiItemLiveAdapter notifies its
        // listener before the base detach.
        linkSectionHolder?.resetExposure()
        AppMethodBeat.o(75987)
    }

}
