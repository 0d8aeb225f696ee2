/*
 * Shows a list of recommended live rooms with pull-to-refresh, load-more, and an empty view whose
 * tap asks for a retry. User actions go out through OnSlideListener: refresh, load more, item
 * shown, item selected and retry. The host answers with setRoomList or appendRoomList, then
 * finishLoading, which is the only place that clears the refresh and load-more flags. These two
 * flags keep a refresh and a load-more from running at the same time. isItemClicked ties a tap to
 * the next selectRoom call, so only a room chosen by tapping stays highlighted.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixrovio.baselive.extension.dimenToPixels
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMoreItem
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.mivomex.common.util.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.live_view_recommend_more_slide.view.*

internal class RecommendMoreSlideView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    // Set when a pull-to-refresh starts. While it is true, load-more requests are dropped.
    private var isRefreshing = false
    // Set when a load-more starts. While it is true, a new pull-to-refresh is closed at once and
    // the listener is not called.
    private var isLoadingMore = false
    // Set by a tap on an unselected item. The next selectRoom call reads it and resets it.
    private var isItemClicked = false
    private var slideListener: OnSlideListener? = null
    // Created with an empty list and bound to recommendRecyclerView in init, so it also drives
    // that view's load-more.
    private var adapter: RecommendRecyclerAdapter

    init {
        AppMethodBeat.i(6495)
        LayoutInflater.from(context)
            .inflate(R.layout.live_view_recommend_more_slide, this)

        adapter = RecommendRecyclerAdapter(context, ArrayList())
        recommendRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recommendRecyclerView)

        recommendViewEmpty.setOnClickListener {
            slideListener?.onRetry()
        }

        // item的点击事件
        adapter.setOnItemClickListener { _, _, position ->
            val liveRoomMoreItem = adapter.getItem(position) as LiveRoomMoreItem?
            if (liveRoomMoreItem != null && !adapter.isSelectedItem(liveRoomMoreItem)) {
                // Tapping the row that is already selected does nothing, because isSelectedItem
                // compares by reference with the adapter's cached item.
                isItemClicked = true
                adapter.selectRoom(liveRoomMoreItem.liveRoomId)
                slideListener?.onItemSelected(liveRoomMoreItem)
            }
        }

        // 下拉刷新
        recommendRefreshLayout.setEnableRefresh(true)
        recommendRefreshLayout.setRefreshHeader(RecommendSlideRefreshHead(context, null))
        recommendRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A load-more is in progress, so the refresh header is closed immediately instead
                // of starting a second request.
                if (isLoadingMore) {
                    refreshLayout.finishRefresh()
                    return
                }
                isRefreshing = true
                slideListener?.onRefresh()
            }
        })

        // 加载更多
        adapter.setPreLoadNumber(10)
        adapter.setLoadMoreView(XxqLoadMoreView())
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The request is dropped, not queued. isLoadingMore stays false, so a later scroll
                // can ask again.
                if (isRefreshing) {
                    return
                }
                isLoadingMore = true
                slideListener?.onLoadMore()
            }
        }, recommendRecyclerView)

        // 默认为空
        showEmptyState(true)
        AppMethodBeat.o(6495)
    }

    /**
     * 结束数据加载
     */
    fun finishLoading() {
        AppMethodBeat.i(6490)
        // Only a load-more needs its adapter footer completed; a refresh is closed in setRoomList
        // instead.
        if (isLoadingMore) {
            adapter.loadMoreComplete()
        }
        isRefreshing = false
        isLoadingMore = false
        AppMethodBeat.o(6490)
    }

    /**
     * 填充推荐列表，刷新
     */
    fun setRoomList(
        liveRoomMoreItems: List<LiveRoomMoreItem>,
        noMore: Boolean,
        currentRoomId: String
    ) {
        AppMethodBeat.i(6491)
        // Replaces all rows and clears any highlight. The adapter ignores currentRoomId.
        adapter.setRoomList(liveRoomMoreItems, currentRoomId)

        // 空状态显示处理
        showEmptyState(liveRoomMoreItems.isEmpty())

        // Closes the refresh header in case this list answers a pull-to-refresh.
        recommendRefreshLayout.finishRefresh()

        //处理loadmore状态
        updateLoadMore(noMore)

        // 是否可使用loadmore
        recommendRefreshLayout.setEnableLoadMore(!noMore)
        AppMethodBeat.o(6491)
    }

    /**
     * 填充推荐列表，加载更多
     */
    fun appendRoomList(
        liveRoomMoreItems: List<LiveRoomMoreItem>,
        noMore: Boolean,
        currentRoomId: String
    ) {
        AppMethodBeat.i(6491)
        // Appends without touching the selection or the empty state, so an empty page leaves
        // visibility as it was.
        adapter.appendRoomList(liveRoomMoreItems, currentRoomId)
        recommendRefreshLayout.finishLoadMore()

        //处理loadmore状态
        updateLoadMore(noMore)

        // 是否可使用loadmore
        recommendRefreshLayout.setEnableLoadMore(!noMore)
        AppMethodBeat.o(6491)
    }

    /**
     * 滑动选择直播间
     */
    fun selectRoom(currentRoomId: String) {
        AppMethodBeat.i(6492)

        // A call that follows a tap keeps the tapped room highlighted. Any other call, such as a
        // room change made elsewhere, clears the highlight.
        if (isItemClicked) {
            isItemClicked = false
            adapter.selectRoom(currentRoomId)
        } else {
            // 非点击触发，清空选择
            adapter.selectRoom(null)
        }
        AppMethodBeat.o(6492)
    }

    /**
     * 设置监听器
     */
    fun setOnSlideListener(onSlideListener: OnSlideListener) {
        AppMethodBeat.i(6493)
        slideListener = onSlideListener
        // The adapter needs the listener to report each row as it comes on screen.
        adapter.listener = onSlideListener
        AppMethodBeat.o(6493)
    }

    private fun updateLoadMore(noMore: Boolean) {
        AppMethodBeat.i(6494)
        if (noMore) {
            // Passing true hides the adapter's own end view, so NoMoreBottomView is the only end
            // marker. The footer count check keeps repeated calls from adding it twice.
            adapter.loadMoreEnd(true)
            if (adapter.footerLayoutCount == 0) {
                adapter.addFooterView(
                    NoMoreBottomView(
                        context, null
                    ).withColor(R.color.lux_c4)
                )
            }
        } else if (adapter.footerLayoutCount > 0) {
            //隐藏加载更多，没有更多底部
            adapter.removeAllFooterView()
        }
        AppMethodBeat.o(6494)
    }

    /**
     * 空状态处理
     */
    private fun showEmptyState(isEmpty: Boolean) {
        AppMethodBeat.i(6494)
        if (isEmpty) {
            recommendEmptyLayout.visibility = VISIBLE
            recommendRecyclerView.visibility = GONE
        } else {
            recommendEmptyLayout.visibility = GONE
            recommendRecyclerView.visibility = VISIBLE
        }
        AppMethodBeat.o(6494)
    }

    // Holds LiveRoomMoreItem rows typed as Any. It tracks one highlighted room twice: as
    // selectedPosition for binding and as selectedItem for the reference check in the tap handler.
    private class RecommendRecyclerAdapter(context: Context, data: List<LiveRoomMoreItem>) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.live_view_recommend_more_slide_item, data) {

        var listener: OnSlideListener? = null
        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition: Int
        /**
         * The object at data[selectedPosition] when a row is selected, otherwise null.
         */
        private var selectedItem: LiveRoomMoreItem? = null

        private var avatarRadius = 8

        init {
            AppMethodBeat.i(6489)
            selectedPosition = -1
            // Replaces the default of 8 with the pixel size of the qb_px_8 dimension.
            avatarRadius =
                context.dimenToPixels(R.dimen.qb_px_8).toInt()
            AppMethodBeat.o(6489)
        }

        override fun convert(helper: BaseViewHolder, item: Any) {
            AppMethodBeat.i(6482)
            // Every row must be a LiveRoomMoreItem; any other type throws here.
            val liveRoomMoreItem = item as LiveRoomMoreItem
            bindItem(helper, liveRoomMoreItem)
            AppMethodBeat.o(6482)
        }

        protected fun bindItem(helper: BaseViewHolder, item: LiveRoomMoreItem) {
            AppMethodBeat.i(6481)
            //绑定头像
            val img = helper.getView(R.id.recommendSlideItemImg) as ImageView
            ImageLoader.loadRoundedImageWithLoading(item.anchorAvatar, avatarRadius, img)

            //绑定语音背景
            val voiceBg = helper.getView(R.id.recommendSlideItemVoiceBg)
            // The voice background is hidden when markIcon is null or empty. Otherwise it is shown
            // and the icon is loaded as an APNG.
            if (TextUtils.isEmpty(item.markIcon)) {
                voiceBg.visibility = View.GONE
            } else {
                voiceBg.visibility = View.VISIBLE
                val voice = helper.getView(R.id.recommendSlideItemVoice) as ImageView
                ImageLoader.loadApngImage(item.markIcon, voice)
            }

            // 选中标识
            helper.itemView.isSelected = selectedPosition == helper.adapterPosition

            // 填充标题、昵称、游戏
            helper.setText(R.id.recommendSlideItemTitle, item.title)
            helper.setText(R.id.recommendSlideItemSub, item.anchorNickName)
            helper.setText(R.id.recommendSlideItemType, item.categoryName)
            AppMethodBeat.o(6481)
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            AppMethodBeat.i(6483)
            super.onViewAttachedToWindow(holder)
            // item出现的时候，加载曝光
            listener?.let {
                val item = getItem(holder.adapterPosition) as LiveRoomMoreItem?
                if (item != null) {
                    it.onItemShown(item)
                }
            }
            AppMethodBeat.o(6483)
        }

        /**
         * 选择item
         */
        fun selectRoom(currentRoomId: String?) {
            AppMethodBeat.i(6485)
            // Example: row 2 is selected and the room is found at 5. selectedPosition becomes 5,
            // rows 2 and 5 are rebound, and selectedItem becomes data[5]. A null or unknown id
            // gives -1, which removes the highlight.
            val oldSelectedPosition = selectedPosition
            // 看看新的房间号在哪个位置
            val position =
                indexOfRoom(data as List<LiveRoomMoreItem>, currentRoomId)

            //新位置找不到，则不保留缓存对象
            if (position == -1) {
                // When the room is not in the list, the cached item is dropped even if the
                // position was already -1.
                selectedItem = null
            }

            // 之前不一样，那么更新position
            if (position != oldSelectedPosition) {
                selectedPosition = position

                // 刷新旧位置的item
                if (-1 != oldSelectedPosition) {
                    notifyItemChanged(oldSelectedPosition)
                }

                // 刷新新位置的item
                if (-1 != position) {
                    selectedItem = data[position] as LiveRoomMoreItem
                    notifyItemChanged(position)
                }
            }
            AppMethodBeat.o(6485)
        }

        fun isSelectedItem(item: LiveRoomMoreItem): Boolean {
            AppMethodBeat.i(6486)
            // Reference equality: a different instance with the same content is not treated as
            // selected.
            val b = item === selectedItem
            AppMethodBeat.o(6486)
            return b
        }

        /**
         * 全量数据填充
         */
        fun setRoomList(data: List<LiveRoomMoreItem>?, currentRoomId: String) {
            AppMethodBeat.i(6487)
            super.setNewData(data)
            // After the data is replaced, the old position would point at another room, so the
            // highlight is cleared.
            selectRoom(null)
            AppMethodBeat.o(6487)
        }

        /**
         * 数据追加
         */
        fun appendRoomList(datas: List<LiveRoomMoreItem>, currentRoomId: String) {
            AppMethodBeat.i(6487)
            // New rows go after the existing ones, so current positions and the selection stay
            // valid.
            super.addData(datas)
            AppMethodBeat.o(6487)
        }

        /**
         * Scans in order and returns the first index whose liveRoomId matches by content. With
         * duplicate ids, the earliest wins. A null id or null list gives -1.
         */
        private fun indexOfRoom(liveRoomItems: List<LiveRoomMoreItem>?, roomId: String?): Int {
            AppMethodBeat.i(6488)
            if (null == roomId) {
                AppMethodBeat.o(6488)
                return -1
            }
            if (liveRoomItems != null) {
                var i = 0
                for (liveRoomItem in liveRoomItems) {
                    if (roomId.contentEquals(liveRoomItem.liveRoomId)) {
                        AppMethodBeat.o(6488)
                        return i
                    }
                    ++i
                }
            }
            AppMethodBeat.o(6488)
            return -1
        }
    }

    // Callbacks raised by the view and its adapter to the host.
    internal interface OnSlideListener {
        /**
         * 下拉刷新
         */
        fun onRefresh()

        /**
         * 加载更多
         */
        fun onLoadMore()

        /**
         * item曝光
         */
        fun onItemShown(liveRoomMoreItem: LiveRoomMoreItem)

        /**
         * item选择
         */
        fun onItemSelected(liveRoomMoreItem: LiveRoomMoreItem)

        /**
         * 异常界面重试
         */
        fun onRetry()
    }
}
