/*
 * Shows one tab of a two-column live-room grid, picking a list view model from the bundle
 * arguments and driving it through pull-to-refresh, paged loading and a pinned head item. initView
 * finds the views and must run before the init steps, which read those fields; initAdapterAndList
 * then wires the observers that turn view-model LiveData into adapter changes, loading, empty and
 * error views. Refresh, retry, category changes and onResume all reach the view model through
 * loadFirstPage, directly or via autoRefresh and the refresh listener, while load-more appends
 * pages until isEnd. Exposure and click tracking report only live-room item types 100, 101 and
 * 108, and a click posts a bus event to switch rooms.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RecommendMoreCategoryItem
import com.ixrovio.live.liveroom.headercontainer.recommendmore.adapter.CommonAdapterUtil
import com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel.RecommendMoreFollowTabLiveListViewModel
import com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel.RecommendMoreLiveListViewModel
import com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel.RecommendMoreRecommendTabLiveListViewModel
import com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel.RecommendMoreThirdCategoryTabLiveListViewModel
import com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel.RecommendMoreTopCategoryTabLiveListViewModel
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.pages.tools.ExposeTrackListHelper
import com.ixrovio.live.pages.tools.HomeCountDownHelper
import com.ixrovio.live.pages.tools.HomeTraceTools
import com.ixrovio.live.pages.view.LiveFollowItemDecoration
import com.ixrovio.live.utils.ListUtil
import com.ixrovio.lux.live.CommonMultiItemLiveAdapter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.decoration.LiveItemDecoration
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.constant.RefreshState
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.tracker.YppTracker
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class RecommendMoreTabPageLiveListFragment : BaseLivePageFragment() {

    companion object {

        /**
         * Builds the tab with its arguments; parentCategoryId is stored only when non-null, so a
         * null value makes initView read the -1 default, which later selects a non-third-category
         * view model.
         */
        fun newInstance(
            categoriesId: Int,
            index: Int,
            parentCategoryId: Int?
        ): RecommendMoreTabPageLiveListFragment {
            val args = Bundle()
            val fragment = RecommendMoreTabPageLiveListFragment()
            args.putInt("index", index)
            args.putInt("categoriesId", categoriesId)
            parentCategoryId?.also { args.putInt("parentCategoryId", parentCategoryId) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getListAdapter(): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>? {
        return adapter
    }

    override fun getViewModel(): HomeBaseViewModel? {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bixin_tab_page_fragment_live_list
    }

    /**
     * Created once in initAdapterAndList and kept across view recreation; its concrete type
     * decides how the tab loads and whether onCategoryChanged has any effect.
     */
    private var viewModel: RecommendMoreLiveListViewModel? = null
    /**
     * Kept across view recreation and rebound to each new RecyclerView; onDestroyView detaches it
     * from the old list.
     */
    private var adapter: CommonMultiItemLiveAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * The animated image shown while the first page or a category switch loads, separate from
     * loadingView, which shows empty and error states.
     */
    private var loadingImage: YppImageView? = null
    private var layoutContainer: View? = null
    private var categoryId = 0
    private var parentCategoryId: Int? = null
    private var index: Int? = null
    private var contentLayout: RelativeLayout? = null
    private var loadingView: DefaultLoadingView? = null
    private var exposeTrackHelper: ExposeTrackListHelper? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var context: Context? = null
    /**
     * Guards observeItemList so the append observer is registered once per fragment rather than
     * once per view.
     */
    private var isItemListObserved = false

    override fun initView() {
        // Falls back to 0 when arguments are missing.
        categoryId = arguments?.getInt("categoriesId").intOrDefault(0)

        // -1 marks a tab created without a parent category; a null result happens only when there
        // are no arguments at all.
        parentCategoryId = arguments?.getInt("parentCategoryId", -1)

        index = arguments?.getInt("index", -1)

        setLastVisibleIndex(categoryId)
        context = getContext()

        refreshLayout = rootView.findViewById(R.id.sRefreshLayout)
        refreshLayout?.setEnableLoadMore(false)
        recyclerView = rootView.findViewById(R.id.rlvLiveList)
        contentLayout = rootView.findViewById(R.id.content_layout)
        loadingImage = rootView.findViewById(R.id.yppLoadingView)
        layoutContainer = rootView.findViewById(R.id.layContainer)

        // The init steps read the view fields found above and the adapter created in
        // initAdapterAndList, so this order matters; initLoadMore run before the adapter exists
        // would do nothing because of the safe calls.
        initLoadingView()
        initAdapterAndList()
        initExposeTracking()
        initLoadMore()

        layoutContainer?.setBackgroundResource(
            ProjectConfigServiceImpl.getThemeColorRes(R.color.white)
        )
    }

    /**
     * Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o with the same id, and every
     * early return calls o first so the pair stays balanced.
     */
    private fun initLoadingView() {
        AppMethodBeat.i(101242)
        loadingView = DefaultLoadingView(getContext())
        // Retry does not load directly: autoRefresh fires the refresh listener set in
        // initAdapterAndList, which calls loadFirstPage and swaps this view back for the list.
        loadingView?.setRetryHandler(DataRetryHandler {
            AppMethodBeat.i(101221)
            refreshLayout?.autoRefresh()
            AppMethodBeat.o(101221)
        })
        if (CommonUtils.useNoInternetErrorImage()) {
            loadingView?.run { setErrorViewImage(R.drawable.lego_bx_bg_none_internet) }
        }
        val loadingParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The view is added centered inside contentLayout, on top of the list area, and starts in
        // whatever state DefaultLoadingView defaults to.
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        contentLayout?.addView(loadingView, loadingParams)
        AppMethodBeat.o(101242)
    }

    /**
     * Used by the onResume countdown callback; skipping when already refreshing avoids starting a
     * second refresh over one in progress.
     */
    private fun refreshIfNeeded(isNeedRefresh: Boolean) {
        AppMethodBeat.i(101252)
        if (isNeedRefresh) {
            if (refreshLayout?.state != RefreshState.Refreshing) {
                refreshLayout?.autoRefresh()
            }
        }
        AppMethodBeat.o(101252)
    }

    private fun reportItemExposure(index: Int, `object`: Any?) {
        AppMethodBeat.i(101251)
        // A new tracker is built per exposure, with the category id passed both as a string and as
        // an int.
        HomeTraceTools(
            "PageId-H89A69BG",
            "ElementId-73G59GDG",
            "" + categoryId,
            ""
        ).trackExpose(index, `object`, categoryId)
        AppMethodBeat.o(101251)
    }

    private fun hideLoadingView() {
        AppMethodBeat.i(101245)
        // Clears the image load before hiding so the animated resource is not left loaded while
        // invisible.
        loadingImage?.clearGlide()
        loadingImage?.visibility = View.GONE
        AppMethodBeat.o(101245)
    }

    fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * Picks the view model: a parent id that is set (not -1), or null arguments, gives the
     * third-category model with tabIndex set to it. With no parent, categoryId 2 gives the
     * recommend model, 1 the follow model and any other value the top-category model. Example:
     * newInstance(7, 0, 3) gives the third-category model with tabIndex 3; newInstance(1, 0, null)
     * gives the follow model.
     */
    private fun initAdapterAndList() {
        AppMethodBeat.i(101243)
        if (viewModel == null) {
            if (parentCategoryId == null || parentCategoryId != -1) {
                viewModel = ViewModelProvider(this).get(
                    RecommendMoreThirdCategoryTabLiveListViewModel::class.java
                )
                viewModel?.tabIndex = parentCategoryId
            } else if (categoryId == 2) {
                viewModel = ViewModelProvider(this).get(
                    RecommendMoreRecommendTabLiveListViewModel::class.java
                )
            } else if (categoryId == 1) {
                viewModel = ViewModelProvider(this).get(
                    RecommendMoreFollowTabLiveListViewModel::class.java
                )
            } else {
                viewModel = ViewModelProvider(this).get(
                    RecommendMoreTopCategoryTabLiveListViewModel::class.java
                )
            }
        }
        // page is set to categoryId for every model type, including on view recreation when the
        // model already exists.
        viewModel?.page = categoryId
        if (adapter == null) {
            adapter =
                CommonAdapterUtil.generateRecommendMoreLiveAdapter(null, this, onListItemClickListener)
        }
        adapter?.bindToRecyclerView(recyclerView)
        // The follow tab (categoryId 1) uses its own spacing; all other tabs share
        // LiveItemDecoration.
        itemDecoration =
            if (categoryId == 1) LiveFollowItemDecoration() else LiveItemDecoration()
        layoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = layoutManager
        itemDecoration?.let { recyclerView?.addItemDecoration(it) }
        layoutManager?.setSpanSizeLookup(createSpanSizeLookup())
        // observeItemList guards itself with isItemListObserved, but observeHomeItems and
        // observeErrorState register again each time this runs.
        observeHomeItems()
        observeItemList()
        observeErrorState()
        adapter?.onItemClickListener = onItemClickListener
        // A refresh resets exposure tracking so items seen before are reported again, requests the
        // first page and shows the list in place of the empty or error view until the observers
        // decide otherwise.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(101222)
                exposeTrackHelper?.reset()
                viewModel?.loadFirstPage()
                recyclerView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                AppMethodBeat.o(101222)
            }
        })
        AppMethodBeat.o(101243)
    }

    private fun initLoadMore() {
        AppMethodBeat.i(101240)
        // Sets the load-more preload threshold to 10; the footer view and the listener are
        // attached to the same RecyclerView the adapter was bound to.
        adapter?.setPreLoadNumber(10)
        adapter?.setLoadMoreView(XxqLoadMoreView())
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                AppMethodBeat.i(101223)
                // Completes the previous load-more first, so the footer is reset (or marked ended)
                // even when no new page is requested.
                finishLoadMore()
                // A null view model counts as not ended, but then loadMore is skipped anyway by
                // the safe call.
                if (viewModel?.isEnd().booleanOrFalse()) {
                    AppMethodBeat.o(101223)
                    return
                }
                viewModel?.loadMore()
                AppMethodBeat.o(101223)
            }
        }, recyclerView)
        AppMethodBeat.o(101240)
    }

    /**
     * Ends the pull-to-refresh animation, then calls the base checkVisibleItems.
     */
    private fun finishRefresh() {
        AppMethodBeat.i(101249)
        refreshLayout?.finishRefresh()
        checkVisibleItems()
        AppMethodBeat.o(101249)
    }

    /**
     * Clears the load-more footer and, once the view model reports the end, switches it to the
     * no-more state; loadMoreEnd(false) leaves the end footer visible.
     */
    private fun finishLoadMore() {
        AppMethodBeat.i(101246)
        adapter?.loadMoreComplete()
        if (viewModel?.isEnd().booleanOrFalse()) {
            adapter?.loadMoreEnd(false)
        }
        AppMethodBeat.o(101246)
    }

    private fun observeErrorState() {
        AppMethodBeat.i(101248)
        // Only a false value means loading has stopped; true and null just hide the loading image.
        viewModel?.loadState?.observe(this, object : Observer<Boolean?> {
            fun onLoadStateChanged(isRunning: Boolean?) {
                AppMethodBeat.i(101225)
                hideLoadingView()
                if (isRunning != null && !isRunning) {
                    finishRefresh()
                    // The error view replaces the list only when the adapter holds no items, so a
                    // failed refresh over existing data keeps the old list shown.
                    if (!ListUtil.isNotEmpty(adapter?.data)) {
                        loadingView?.setErrorState(null)
                        loadingView?.visibility = View.VISIBLE
                        recyclerView?.visibility = View.GONE
                    }
                }
                AppMethodBeat.o(101225)
            }

            override fun onChanged(aBoolean: Boolean?) {
                AppMethodBeat.i(101224)
                onLoadStateChanged(aBoolean)
                AppMethodBeat.o(101224)
            }
        })
        AppMethodBeat.o(101248)
    }

    private fun observeItemList() {
        AppMethodBeat.i(101247)
        // The observer is tied to the fragment and the adapter is kept, so it is added only once.
        if (isItemListObserved) {
            AppMethodBeat.o(101247)
            return
        }
        isItemListObserved = true
        // Pages from loadMore are appended, never replacing data; a null page adds nothing but
        // still updates the footer through finishLoadMore.
        viewModel?.moreItemsData?.observe(this, object : Observer<List<HomeItemInfo>?> {
            fun onItemsAppended(homeItemInfoList: List<HomeItemInfo>?) {
                AppMethodBeat.i(101227)
                if (homeItemInfoList != null) {
                    adapter?.addData(homeItemInfoList)
                }
                finishLoadMore()
                AppMethodBeat.o(101227)
            }

            override fun onChanged(homeItemInfoList: List<HomeItemInfo>?) {
                AppMethodBeat.i(101226)
                onItemsAppended(homeItemInfoList)
                AppMethodBeat.o(101226)
            }
        })
        AppMethodBeat.o(101247)
    }

    private fun observeHomeItems() {
        AppMethodBeat.i(101244)
        // Handles a first page: an empty list shows the empty view and leaves the adapter data
        // untouched, a non-empty list replaces the data, updates the footer and schedules an
        // exposure check. The refresh animation is ended in both cases.
        viewModel?.liveItemsData?.observe(this, object : Observer<List<HomeItemInfo>> {
            fun onItemListChanged(homeItemInfoList: List<HomeItemInfo>) {
                AppMethodBeat.i(101229)
                hideLoadingView()
                if (homeItemInfoList.isEmpty()) {
                    loadingView?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                    loadingView?.showEmpty()
                } else {
                    adapter?.setNewData(homeItemInfoList)
                    finishLoadMore()
                    exposeTrackHelper?.scheduleCheck()
                }
                finishRefresh()
                AppMethodBeat.o(101229)
            }

            override fun onChanged(homeItemInfoList: List<HomeItemInfo>) {
                AppMethodBeat.i(101228)
                onItemListChanged(homeItemInfoList)
                AppMethodBeat.o(101228)
            }
        })
        // Keeps at most one type-111 item at position 0: null removes it if present, a value
        // replaces it if present or inserts it ahead of the list otherwise.
        viewModel?.singleItemData?.observe(this, object : Observer<HomeItemInfo?> {
            // type 111 marks the item kept at the top of the list
            fun onTopItemChanged(liveItemInfo: HomeItemInfo?) {
                AppMethodBeat.i(101231)
                val dataSize = adapter?.data?.size
                // With a null item and an empty list there is nothing to remove, so the method
                // just returns.
                if (liveItemInfo == null) {
                    if (dataSize.intOrZero() > 0) {
                        val itemInfo = adapter?.getItem(0) as HomeItemInfo?
                        val itemType = itemInfo?.homeItemType
                        if (itemType != null && itemType == 111) {
                            adapter?.remove(0)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    AppMethodBeat.o(101231)
                    return
                }
                // A pinned item that arrives while the list is empty is dropped; it is shown only
                // after a later emission when data exists. Example: with three items and none of
                // type 111, addData(0, item) makes four.
                if (dataSize.intOrZero() > 0) {
                    val itemInfo = adapter?.getItem(0) as HomeItemInfo?
                    val itemType = itemInfo?.homeItemType
                    if (itemType == null || itemType != 111) {
                        adapter?.addData(0, liveItemInfo)
                    } else {
                        adapter?.setData(0, liveItemInfo)
                    }
                    adapter?.notifyDataSetChanged()
                }
                AppMethodBeat.o(101231)
            }

            override fun onChanged(liveItemInfo: HomeItemInfo?) {
                AppMethodBeat.i(101230)
                onTopItemChanged(liveItemInfo)
                AppMethodBeat.o(101230)
            }
        })
        AppMethodBeat.o(101244)
    }

    /**
     * Switches a third-category tab to a new sub-category. The item must have a non-null, non -1
     * category id, a non-empty name and a non-null parent id, or nothing happens; for any other
     * view model type it is ignored.
     */
    fun onCategoryChanged(recommendMoreCategoryItem: RecommendMoreCategoryItem) {
        AppMethodBeat.i(101258)
        if (recommendMoreCategoryItem.categoryId == null) {
            AppMethodBeat.o(101258)
            return
        }
        if (recommendMoreCategoryItem.categoryId == -1) {
            AppMethodBeat.o(101258)
            return
        }
        if (TextUtils.isEmpty(recommendMoreCategoryItem.categoryName)) {
            AppMethodBeat.o(101258)
            return
        }
        if (recommendMoreCategoryItem.parentCategoryId == null) {
            AppMethodBeat.o(101258)
            return
        }
        if (viewModel is RecommendMoreThirdCategoryTabLiveListViewModel) {
            // Scrolls to the top, sets tabIndex to the new parent id and page to the new category
            // id before loading, so the request uses the new category; autoRefresh also fires the
            // refresh listener, which calls loadFirstPage as well.
            recyclerView?.scrollToPosition(0)
            viewModel?.tabIndex = recommendMoreCategoryItem.parentCategoryId
            viewModel?.page = recommendMoreCategoryItem.categoryId.intOrZero()
            finishLoadMore()
            refreshLayout?.autoRefresh()
            viewModel?.loadFirstPage()
            loadingImage?.loadResourceId(R.raw.live_home_loading)
            loadingImage?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(101258)
    }

    private fun initExposeTracking() {
        AppMethodBeat.i(101241)
        // The helper reports lists of positions it finds exposed in the RecyclerView; start and
        // stop are tied to onResume and onDestroyView, and reset is called on refresh.
        exposeTrackHelper = ExposeTrackListHelper(
            recyclerView,
            object : Consumer<List<Int>> {
                fun onItemsExposed(exposeIndexList: List<Int>) {
                    AppMethodBeat.i(101237)
                    val size = exposeIndexList.size
                    // Positions are bounds-checked against the current adapter data because the
                    // list can change between the check and this callback; negative or
                    // out-of-range positions are skipped.
                    for (i in 0 until size) {
                        if (adapter == null) {
                            break
                        }
                        val index = exposeIndexList.get(i)
                        if (index < adapter?.data?.size.intOrZero() && index >= 0) {
                            val itemInfo = adapter?.getItem(index) as HomeItemInfo?
                            if (itemInfo != null) {
                                // live room item types
                                if (itemInfo.itemType == 108 || itemInfo.itemType == 101 || itemInfo.itemType == 100) {
                                    reportItemExposure(index, itemInfo.homeSimpleRoomInfo)
                                }
                            }
                        }
                    }
                    AppMethodBeat.o(101237)
                }

                override fun accept(exposeIndexList: List<Int>) {
                    AppMethodBeat.i(101236)
                    onItemsExposed(exposeIndexList)
                    AppMethodBeat.o(101236)
                }
            }
        )
        AppMethodBeat.o(101241)
    }

    /**
     * Given to the adapter factory; a link-section click keeps the default behaviour and also
     * posts RecommendMoreEvent(false).
     */
    private val onListItemClickListener: CommonMultiItemLiveAdapter.OnListItemClickListener =
        object : CommonMultiItemLiveAdapter.OnListItemClickListener {
            override fun onLinkSectionClick() {
                AppMethodBeat.i(101233)
                super.onLinkSectionClick()
                LiveHelper.postEvent(LiveEvent.RecommendMoreEvent(false))
                AppMethodBeat.o(101233)
            }
        }

    /**
     * Scrolls and refreshes only while the RecyclerView reference exists; the refresh goes through
     * the refresh listener.
     */
    fun scrollToTopAndRefresh() {
        AppMethodBeat.i(101256)
        recyclerView?.let {
            it.scrollToPosition(0)
            refreshLayout?.autoRefresh()
        }
        AppMethodBeat.o(101256)
    }

    fun syncSlidingTopState() {
        AppMethodBeat.i(101257)
        layoutManager?.let {
            // Passes the first visible grid position and 9 to the base updateSlidingTopState.
            updateSlidingTopState(it.findFirstVisibleItemPosition().intOrZero(), 9)
        }
        AppMethodBeat.o(101257)
    }

    /**
     * Handles taps on live-room items (types 100, 101, 108); other items and non-HomeItemInfo
     * entries are ignored without tracking.
     */
    private val onItemClickListener: BaseQuickAdapter.OnItemClickListener =
        object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                AppMethodBeat.i(101232)
                val `object` = adapter.data[position]
                if (`object` is HomeItemInfo) {
                    // live room item types
                    if (`object`.itemType == 101 || `object`.itemType == 108 || `object`.itemType == 100) {
                        if (`object`.homeSimpleRoomInfo == null) {
                            AppMethodBeat.o(101232)
                            return
                        }
                        if (`object`.homeSimpleRoomInfo?.liveRoomInfoVO == null) {
                            AppMethodBeat.o(101232)
                            return
                        }
                        val schema: String? = `object`.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme
                        val liveRoomId: String? =
                            `object`.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomId
                        // Tapping the room already open posts RecommendMoreEvent(false) and
                        // returns before click tracking.
                        if (TextUtils.equals(
                                liveRoomId,
                                LiveRepository.getInstanceLazy().liveRoomId
                            )
                        ) {
                            LiveHelper.postEvent(LiveEvent.RecommendMoreEvent(false))
                            AppMethodBeat.o(101232)
                            return
                        }
                        val anchorAvatar: String? =
                            `object`.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorAvatar
                        val uid: String? =
                            `object`.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
                        // Switches rooms only when scheme, room id, anchor avatar and anchor uid
                        // are all non-empty; otherwise no event is posted, but the click below is
                        // still tracked.
                        if (!TextUtils.isEmpty(schema) && !TextUtils.isEmpty(liveRoomId) && !TextUtils.isEmpty(
                                anchorAvatar
                            ) && !TextUtils.isEmpty(uid)
                        ) {
                            var finalSchema = schema
                            if (schema != null) {
                                finalSchema =
                                    schema + if (schema.indexOf("?") > -1) "&" else "?"
                                finalSchema += "withoutAlertDialog=ture"
                            }
                            LiveHelper.postEvent(
                                LiveEvent.RoomNextEvent(
                                    liveRoomId,
                                    uid,
                                    anchorAvatar,
                                    schema = finalSchema
                                )
                            )
                        }
                        HomeTraceTools(
                            "PageId-H89A69BG",
                            "ElementId-GCHB99C3",
                            "" + categoryId,
                            ""
                        ).trackClick(position, `object`.homeSimpleRoomInfo, categoryId)
                    }
                }
                AppMethodBeat.o(101232)
            }
        }

    /**
     * Looks the list up from the current view on each call, so it returns null once the view is
     * gone rather than the cached field.
     */
    override fun getRecyclerView(): RecyclerView? {
        AppMethodBeat.i(101238)
        val recyclerView: RecyclerView? =
            view?.findViewById<RecyclerView>(R.id.rlvLiveList)
        AppMethodBeat.o(101238)
        return recyclerView
    }

    fun isHomePage(): Boolean {
        return false
    }

    override fun onDestroy() {
        AppMethodBeat.i(101255)
        super.onDestroy()
        // onCleared2 is called on this fragment's view model after the base onDestroy.
        viewModel?.onCleared2()
        AppMethodBeat.o(101255)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(101254)
        // Stops exposure tracking before the view goes away; onResume starts it again.
        exposeTrackHelper?.stop()
        recyclerView?.apply {
            // Inside apply this sets the RecyclerView's adapter to null, detaching it from the
            // dead view; the fragment's adapter field is kept for the next view.
            adapter = null
        }

        super.onDestroyView()
        AppMethodBeat.o(101254)
    }

    /**
     * Drops the countdown callback set in onResume so it does not fire while the tab is paused.
     */
    override fun onPause() {
        AppMethodBeat.i(101253)
        super.onPause()
        HomeCountDownHelper.clearCountDownListener()
        AppMethodBeat.o(101253)
    }

    override fun onResume() {
        AppMethodBeat.i(101250)
        super.onResume()
        // An adapter holding zero items reloads the first page on resume, unless a refresh is
        // already running, and shows the loading image.
        if (adapter != null && adapter?.data != null && adapter?.data?.size == 0) {
            if (refreshLayout?.state != RefreshState.Refreshing) {
                if (viewModel != null) {
                    viewModel?.loadFirstPage()
                    loadingImage?.loadResourceId(R.raw.live_home_loading)
                }
            }
        }
        val currentDataTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // Registers a 300-unit countdown from the current time in seconds; its callback refreshes
        // only lists with at most 20 items, so 15 items refresh and 25 do not. The lambda returns
        // null as its result.
        HomeCountDownHelper.setCountDownParams(currentDataTime, 300) {
            AppMethodBeat.i(101235)
            refreshIfNeeded(adapter != null && adapter?.data?.size.intOrZero() <= 20)
            AppMethodBeat.o(101235)
            null
        }
        exposeTrackHelper?.start()
        val params: MutableMap<String, String?> = HashMap()
        // Tab position is reported one-based: index 0 becomes "1", and a missing index (null) also
        // becomes "1".
        params["position"] = (index.intOrZero() + 1).toString()
        params["categoryId"] = categoryId.toString()
        YppTracker.trackClickWithParams(
            "ElementId-H7E8F7B7",
            "PageId-H89A69BG",
            params
        )
        AppMethodBeat.o(101250)
    }
}
