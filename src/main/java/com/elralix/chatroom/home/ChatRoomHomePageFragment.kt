/*
 * Shows one tab of chat rooms as a two-column grid, loading pages through
 * ChatRoomHomePageViewModel and switching stateLayout between content, empty and error states.
 * initView sets up the refresh layout, adapter, click tracking and scroll listener, then
 * observeViewModel reacts to each roomList and recommend value the view model posts. The view
 * model's anchor decides whether a result is a first page: reloadData resets it to "0" and
 * isFirstPage reads it back, so first-page results replace the grid and later ones are appended. A
 * local roomList mirrors what is shown so rooms repeated across pages are dropped, and
 * ExposureSeedListener reports room card exposures, reset on every reload.
 */
package com.elralix.chatroom.home

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.ChatRoomRouterHelper
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.home.listener.IChatRoomHomeRefreshListener
import com.elralix.chatroom.home.model.TabUserRecommendVO
import com.elralix.chatroom.home.state.ChatRoomHomeEmptyState
import com.elralix.chatroom.home.state.ChatRoomHomeErrorState
import com.elralix.chatroom.home.viewmodel.ChatRoomHomePageViewModel
import com.elralix.chatroom.home.widget.ChatRoomHomeBXHeader
import com.elralix.chatroom.home.widget.ChatRoomHomeFooter
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.roomlist.adapter.RoomCardAdapter
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.ui.base.BaseFragment
import com.velvatra.analytic.listener.ExposureSeedListener
import com.velvatra.android.statemanager.manager.StateEventListener
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.chatroom_home_page_layout.*
import kotlinx.android.synthetic.main.chatroom_home_tab_user_recommend_layout.view.*
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 房间列表Tab页
 */

open class ChatRoomHomePageFragment : BaseFragment(), IChatRoomHomeRefreshListener {

    /**
     * Assigned in initView; later calls go through ?. so work before that assignment is skipped
     * rather than failing.
     */
    private var viewModel: ChatRoomHomePageViewModel? = null
    /**
     * tabId and tabName come from the bundle built by newInstance; tabId goes with every page and
     * recommend request, and the value 100 switches click and exposure tracking to send host id
     * and position fields.
     */
    private var tabId = 0
    private var tabName = ""
    /**
     * Set on the first drag so the recommend request is sent at most once per fragment instance.
     */
    private var scrolled = false
    private var exposureSeedListener: ExposureSeedListener? = null
    /**
     * Rooms already shown, used to filter duplicates out of later pages; cleared whenever a first
     * page arrives.
     */
    private var roomList: MutableList<ChatRoomListModel.RoomInfoModel> = ArrayList()

    private var roomAdapter = RoomCardAdapter(
        null,
        0f,
        LuxScreenUtil.dp2px(12f),
        LuxScreenUtil.dp2px(12f)
    )

    private val layoutManager: GridLayoutManager

    init {
        // 将 spanCount 设置为独立变量
        val spanCount = 2
        layoutManager = GridLayoutManager(context, spanCount)
    }

    companion object {
        /**
         * Stores tabId and tabName under the same keys initView reads back, so a tab built another
         * way falls back to 0 and an empty name.
         */
        fun newInstance(tabId: Int, tabName: String): ChatRoomHomePageFragment {
            val args = Bundle()
            val fragment = ChatRoomHomePageFragment()
            args.putInt("tabId", tabId)
            args.putString("tabName", tabName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_home_page_layout

    override fun initView() {
        stateLayout.addState(ChatRoomHomeEmptyState())
        stateLayout.addState(ChatRoomHomeErrorState())
        // Retry from the network error state: content state is restored and autoRefresh fires
        // onRefresh, which goes through reloadData to request the first page again.
        stateLayout.setStateEventListener(object : StateEventListener {
            override fun onEvent(state: String?, param: View?) {
                if (state == "ChatRoomHomeNetErrorState_CLICK") {
                    showCoreState()
                    smartRefreshLayout.autoRefresh()
                }
            }
        })

        arguments?.let {
            tabId = it.getInt("tabId", 0)
            tabName = it.getString("tabName", "")
        }
        // Only the BX app type gets the custom header, and every type except XXQ gets the custom
        // footer; otherwise the refresh layout keeps its defaults.
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.BX) {
            smartRefreshLayout.setRefreshHeader(ChatRoomHomeBXHeader(context))
        }
        if (ChatRoomModule.getAppType() != ChatRoomModule.AppType.XXQ) {
            smartRefreshLayout.setRefreshFooter(ChatRoomHomeFooter(context))
        }
        // Scoped to this fragment through ViewModelProviders, so the view model with its anchor
        // and hasMore survives configuration changes.
        viewModel = ViewModelProviders.of(this)[ChatRoomHomePageViewModel::class.java]
        recyclerView.layoutManager = layoutManager
        roomAdapter.bindToRecyclerView(recyclerView)
        // The clicked row is cast to a nullable room so a missing entry is skipped; a non-empty
        // schema is opened as a route, otherwise the room is entered by id, and the click event is
        // tracked after navigating.
        roomAdapter.setOnItemClickListener { adapter, view: View, position: Int ->
            val data = adapter.data[position] as ChatRoomListModel.RoomInfoModel?

            data?.let {
                if (it.getChatroomSchema()?.isNotEmpty() == true) {
                    ARouter.getInstance().build(Uri.parse(it.getChatroomSchema())).navigation()
                } else {
                    ChatRoomRouterHelper.enterRoom(context, it.getRoomId())
                }
                val map = HashMap<String, String>()
                map["roomId"] = it.getRoomId().orEmpty()
                map["tabType"] = tabName
                // For tab 100 the event carries the host user id, track info and list position;
                // other tabs send "0" for these three fields.
                if (tabId == 100) {
                    map["anchor_id"] = it.getHostModel()?.getUserId().toString()
                    map["trackInfo"] = it.getExt()?.getTrackInfo().toString()
                    map["position"] = position.toString()
                    map["roomId"] = "0"
                } else {
                    map["anchor_id"] = "0"
                    map["trackInfo"] = "0"
                    map["position"] = "0"
                }
                YppTracker.trackEvent(
                    "ElementId-A99922G4",
                    "PageId-D4B2E7EB",
                    map
                )
            }
        }

        // Observers are attached only after viewModel is assigned, since observeViewModel does
        // nothing while it is null.
        observeViewModel()
        smartRefreshLayout?.let {
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load more requests the next page from the anchor the view model kept; refresh
                // goes through reloadData so paging restarts from the first page.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel?.loadRoomPage(tabId)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    reloadData()
                }
            })
        }
        // The first load starts here through onRefresh, with the header animation showing.
        smartRefreshLayout.autoRefresh()
        setupExposure()
        // The first drag of the list triggers fetchTabData, which requests the recommend card for
        // this tab.
        recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (!scrolled) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        scrolled = true
                        fetchTabData()
                    }
                }
            }
        })
    }

    /**
     * Resetting anchor to "0" makes the next result count as a first page, so the observer
     * replaces the grid; load more is re-enabled and exposures reset so cards are reported again.
     */
    fun reloadData() {
        viewModel?.anchor = "0"
        smartRefreshLayout.setEnableLoadMore(true)
        viewModel?.loadRoomPage(tabId)
        exposureSeedListener?.reset()
    }

    /**
     * 滚动到首行
     */
    override fun onRefresh2() {
        recyclerView?.scrollToPosition(0)
        // autoRefresh is posted so it runs on a later pass of the message queue, after the scroll
        // request to the top.
        recyclerView?.post(Runnable {
            smartRefreshLayout?.autoRefresh()
        })
    }

    private fun observeViewModel() {
        viewModel?.let {
            // A null list means the request failed: on a first page the error state shows, on
            // later pages only the footer animation stops and the shown rooms stay. A non-empty
            // list is merged; an empty list shows the empty state on a first page or the no-more
            // footer on later pages.
            it.roomList.observe(viewLifecycleOwner, Observer { roomList: List<ChatRoomListModel.RoomInfoModel>? ->
                if (roomList == null) {
                    if (isFirstPage()) {
                        smartRefreshLayout.finishRefresh()
                        showErrorState()
                    } else {
                        smartRefreshLayout.finishLoadMore()
                    }
                } else if (roomList.isNotEmpty()) {
                    if (isFirstPage()) {
                        this.roomList.clear()
                    }
                    // Example: if rooms A and B are shown and the new page holds B and C, only C
                    // reaches the adapter and roomList; matching relies on RoomInfoModel equality
                    // through contains.
                    val list: MutableList<ChatRoomListModel.RoomInfoModel> = mutableListOf()
                    for (item in roomList) {
                        if (!this.roomList.contains(item)) {
                            list.add(item)
                        }
                    }
                    // A first page replaces the adapter data, so the filter above ran against an
                    // already cleared roomList and keeps every room of that page.
                    if (isFirstPage()) {
                        roomAdapter.setNewData(list)
                    } else {
                        roomAdapter.addData(list)
                    }
                    this.roomList.addAll(list)
                    // showCoreState also ends the refresh and load-more animations for this
                    // result.
                    showCoreState()

                    // 首页数据过少时列表无法滑动触发加载，手动请求下一页
                    if (isFirstPage() && !hasMorePages() && roomAdapter.data.size < 6) {
                        recyclerView?.post(Runnable {
                            viewModel?.loadRoomPage(tabId)
                        })
                    }

                    if (hasMorePages()) {
                        smartRefreshLayout.setEnableLoadMore(false)
                        addNoMoreView()
                    } else {
                        smartRefreshLayout.setEnableLoadMore(true)
                        roomAdapter.removeAllFooterView()
                    }

                } else {
                    // An empty later page disables load more, so the list stops asking for pages
                    // until reloadData enables it again.
                    if (isFirstPage()) {
                        smartRefreshLayout.finishRefresh()
                        showEmptyState()
                    } else {
                        smartRefreshLayout.finishLoadMore()
                        smartRefreshLayout.setEnableLoadMore(false)
                        addNoMoreView()
                    }
                }
            })
        }

        // Each non-null recommend value inflates the card into parentLayout and schedules it to
        // hide after eight seconds; the delayed hide is handed to addDisposable.
        viewModel?.recommend?.observe(viewLifecycleOwner, Observer<TabUserRecommendVO> { recommend: TabUserRecommendVO? ->
            recommend?.let {
                val root = View.inflate(
                    context,
                    R.layout.chatroom_home_tab_user_recommend_layout,
                    parentLayout
                )

                this.addDisposable(
                    Flowable.just(1).delay(8, TimeUnit.SECONDS)
                        .compose(RxSchedulers.getIoMainTransformer())
                        .subscribe { i: Int? ->
                            root.recommendLayout.setVisibility(View.GONE)
                        }
                )

                // Setting even a null listener marks the view clickable, so taps on the card are
                // consumed rather than reaching the list beneath.
                root.recommendLayout.setOnClickListener(null)
                root.recommendLayout.setRadiusAndShadow(8.dpToPx(), 0, 2.dpToPx(), Color.BLACK, 0.5f)
                CommonUtils.applyIconTypeface(root.recommendDismiss)
                root.recommendDismiss.setOnClickListener(object :
                    View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View) {
                        root.recommendLayout.setVisibility(View.GONE)
                        AutoTrackerHelper.trackViewOnClick(v)
                    }
                })
                root.recommendTitle.setText(recommend.desc)
                ImageLoader.loadImageSized(
                    root.recommendAvatar,
                    recommend.avatar,
                    LuxScreenUtil.dp2px(22f),
                    R.drawable.zedui_avatar_default
                )
                root.recommendNickname.setText(recommend.nickname)
                root.iv_host.setImageDrawable(
                    APNGDrawable.fromResource(
                        context,
                        R.raw.chatroom_white_noise_playing
                    )
                )
                // Glide is bound to the application here, so the image request follows the
                // application lifecycle rather than this fragment's.
                Glide.with(ChatRoomModule.getApplication())
                    .load(recommend.musicTitleImage)
                    .into(root.recommendMusic)

                // The same map feeds both button events and the shown event below; roomId comes
                // from the driver's current room and is turned to text even when null.
                val map = HashMap<String, String>()
                map["tabType"] = tabName
                map["roomId"] = ChatRoomDriver.getInstance()?.getRoomId2().toString()
                map["anchorId"] = recommend.recommendUid.toString()

                // buttonType 1 opens the scheme when it is non-empty, 0 calls
                // ChatRoomApi.blockUser; any other value leaves the button with no text or
                // listener set here.
                if (recommend.buttonType == 1) {
                    root.recommendBtn.setText("围观ta")
                    root.recommendBtn.setOnClickListener(object :
                        View.OnClickListener {
                        @TrackerDataInstrumented
                        override fun onClick(v: View) {
                            if (recommend.scheme?.isNotEmpty() == true) {
                                ARouter.getInstance().build(recommend.scheme).navigation()
                            }
                            root.recommendLayout.setVisibility(View.GONE)
                            YppTracker.trackEvent(
                                "ElementId-HDH8DDEG",
                                "PageId-D4B2E7EB",
                                map
                            )
                            AutoTrackerHelper.trackViewOnClick(v)
                        }
                    })
                } else if (recommend.buttonType == 0) {

                    root.recommendBtn.setText("关注")
                    root.recommendBtn.setOnClickListener(object :
                        View.OnClickListener {
                        @TrackerDataInstrumented
                        override fun onClick(v: View) {

                            // The toast comes only from handleData once the request returns data,
                            // while the card hides at once without waiting for the result.
                            ChatRoomApi.blockUser(recommend.recommendUid)
                                .subscribeWith(object :
                                    ApiSubscriber<Boolean?>() {
                                    override fun handleData(aBoolean: Boolean?) {
                                        super.handleData(aBoolean)
                                        ToastUtil.showShortAsync("已关注")
                                    }
                                })
                            root.recommendLayout.setVisibility(View.GONE)
                            YppTracker.trackEvent(
                                "ElementId-E7C95GG2",
                                "PageId-D4B2E7EB",
                                map
                            )
                            AutoTrackerHelper.trackViewOnClick(v)
                        }
                    })
                }

                // Sent once for each recommend card shown, before any button click.
                YppTracker.trackEvent(
                    "ElementId-AEH8FGH2",
                    "PageId-D4B2E7EB",
                    map
                )
            }
        })
    }

    /**
     * Indexes at or beyond the adapter data size are ignored, which covers footer positions such
     * as index 10 when ten rooms are loaded.
     */
    private fun setupExposure() {
        exposureSeedListener = ExposureSeedListener(
            recyclerView,
            object :
                ExposureSeedListener.OnExposureSeedListener {
                override fun onExposureSeed(index: Int) {
                    if (index >= roomAdapter.data.size) {
                        return
                    }
                    // The cast assumes every adapter entry is a RoomInfoModel, which holds while
                    // only the room list observer fills the adapter.
                    val model = roomAdapter.data[index] as ChatRoomListModel.RoomInfoModel
                    val map = HashMap<String, String>()
                    map["tabType"] = tabName
                    map["roomId"] = model.getRoomId().orEmpty()
                    map["exposePosition"] = index.toString()
                    if (tabId == 100) {
                        map["anchor_id"] = model.getHostModel()?.getUserId().orEmpty()
                    } else {
                        map["anchor_id"] = "0"
                    }
                    map["trackInfo"] = model.getExt()?.getTrackInfo().toString()

                    YppTracker.trackEvent(
                        "ElementId-G865FH8E",
                        "PageId-D4B2E7EB",
                        map
                    )
                }

                override fun onUploadSeed(list: List<Int>?): Boolean {
                    return false
                }
            })
    }

    /**
     * Adds the footer only when none exists, so repeated end-of-list results don't stack footers;
     * recyclerView is checked because the synthetic view can be null once the view is gone.
     */
    private fun addNoMoreView() {
        if (roomAdapter.footerLayoutCount <= 0 && recyclerView != null) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.chatroom_home_no_more_view, null)
            roomAdapter.addFooterView(view)
        }
    }

    /**
     * Open so a subclass can change how an empty tab is shown.
     */
    open fun showEmptyState() {
        stateLayout.showState("ChatRoomHomeEmptyState")
        recyclerView.setViewGone(true)
    }

    /**
     * Clearing the adapter keeps old rooms from reappearing when the list is shown again after a
     * retry.
     */
    private fun showErrorState() {
        stateLayout.showState("ChatRoomHomeErrorState")
        roomAdapter.setNewData(null)
        recyclerView.setViewGone(true)
    }

    private fun showCoreState() {
        // finishRefresh(0) closes the header with no delay before the content state is shown.
        smartRefreshLayout.finishRefresh(0)
        smartRefreshLayout.finishLoadMore()
        stateLayout.showState("CoreState")
        recyclerView.setViewGone(false)
    }

    private fun fetchTabData() {
        viewModel?.loadRecommend(tabId)
    }

    private fun isFirstPage(): Boolean {
        // Elvis binds tighter than ==, so this reads as (anchor ?: "0") == "0": a missing view
        // model or null anchor counts as a first page.
        return viewModel?.anchor ?: "0" == "0"
    }

    private fun hasMorePages(): Boolean {
        // A missing view model or null hasMore counts as false.
        return viewModel?.hasMore ?: false
    }

}
