/*
 * Shows the live rooms of one category in a two-column grid, with a row of category labels that
 * appears inside the list and also as a floating copy pinned above it. initData2 reads the
 * fragment arguments, picks a channel on the view model, builds the loading view and the list, and
 * then asks the refresh layout to refresh. The refresh listener calls refreshCategory, and
 * LiveData observers send first pages, later pages and loading state back into the adapter and the
 * empty/error view. The field tabId is shared state: label clicks overwrite it, and refresh,
 * load-more and tracking all read it. Click and exposure tracking share buildTrackParams, and
 * comeFrom picks their element and page ids.
 */
package com.ixrovio.live.pages.community

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.live.pages.adapter.CategoryLiveListAdapter
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.pages.tools.ExposeTrackListHelper
import com.ixrovio.live.pages.view.CategoryLiveLabelView
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.ixrovio.live.utils.ListUtil
import com.ixrovio.lux.extension.getCarryGiftPriceText
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.basecommunity.IChannel
import com.velvatra.lux.utils.isVisible
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/live/categoryThirdLive")
@PageId(name = "PageId-274BAGEG")
class CategoryLiveListFragment : BaseLivePageFragment(), IChannel {

    /**
     * ARouter injects this under "categoryId", and initData2 then overwrites it from the
     * arguments; it seeds tabId and is sent as "bannerId" in tracking.
     */
    @Autowired(name = "categoryId")
    @JvmField
    var categoryId: String? = ""

    /**
     * Origin code read from "local_come_from"; it decides the channelId, the tracker page name,
     * the click and exposure element ids and "pagePosition".
     */
    private var comeFrom = 2
    /**
     * Passed through unchanged to refreshCategory and loadRooms.
     */
    private var displayCategory = false
    /**
     * When false the floating label view stays GONE; when true it starts INVISIBLE and
     * onRecyclerScrolled toggles it.
     */
    private var showLabel = true
    /**
     * Id of the label currently selected; starts equal to categoryId and is replaced by clicks on
     * either label view.
     */
    private var tabId: String? = ""

    private var viewModel: CategoryLiveViewModel? = null
    private var categoryAdapter: CategoryLiveListAdapter? = null
    /**
     * Kept so onRecyclerScrolled can map scroll state to adapter positions.
     */
    private var layoutManager: GridLayoutManager? = null
    private var loadingView: DefaultLoadingView? = null
    /**
     * Created at the end of initListView; reset on each refresh and on label switches from the
     * in-list labels.
     */
    private var exposeTrackHelper: ExposeTrackListHelper? = null

    companion object {
        /**
         * Writes the same keys that initData2 reads back. Because every key is always written
         * here, the fallback defaults in initData2 apply only when the fragment is built another
         * way, for example through the router.
         */
        fun newInstance(
            liveCategoryId: String?,
            comeFrom: Int = 0,
            displayCategory: Boolean = false,
            showLabel: Boolean = true,
        ): CategoryLiveListFragment {
            val bundle = Bundle()
            bundle.putString("categoryId", liveCategoryId)
            bundle.putInt("local_come_from", comeFrom)
            bundle.putBoolean("displayCategory", displayCategory)
            bundle.putBoolean("showLabel", showLabel)
            return CategoryLiveListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.live_category_third_list

    override fun getListAdapter(): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>? {
        return categoryAdapter
    }

    override fun getViewModel(): HomeBaseViewModel? {
        return viewModel
    }

    override fun getRecyclerView(): RecyclerView? {
        return rootView?.findViewById<RecyclerView>(R.id.rlCategoryList)
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    fun needLazyLoad(): Boolean {
        return true
    }

    /**
     * Returns the floating label view's height while isVisible() reports it shown, otherwise 0;
     * for example, a shown 120 px label strip gives 120.
     */
    override fun getPreviewTopOffset(): Int {
        val categoryLabelView: CategoryLiveLabelView = requireView().findViewById(R.id.slideCategoryLabelView)
        return if (categoryLabelView.isVisible()) {
            val categoryHeight = requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).height
            categoryHeight
        } else {
            0
        }
    }

    /**
     * Looks up the tapped row in the adapter data. Only item types 101, 121, 100 and 108 go on to
     * handleItemClick, so other rows, such as the label row (type 110), ignore taps.
     */
    private val itemClickListener: BaseQuickAdapter.OnItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val homeItemInfo = (if (adapter != null) {
                val data = adapter.data
                if (data != null) data[position] else null
            } else {
                null
            }) as? HomeItemInfo
            if (homeItemInfo != null &&
                (homeItemInfo.homeItemType != null && homeItemInfo.homeItemType == 101 ||
                        homeItemInfo.homeItemType != null && homeItemInfo.homeItemType == 121 ||
                        homeItemInfo.homeItemType != null && homeItemInfo.homeItemType == 100 ||
                        homeItemInfo.homeItemType != null && homeItemInfo.homeItemType == 108)
            ) {
                handleItemClick(homeItemInfo, position)
            }
        }

    /**
     * Decides whether the floating label view is shown. If the first visible row is the in-list
     * label (type 110) and its bottom edge is at or below the floating view's height, the in-list
     * copy is still in view, so the floating one is hidden. Otherwise the floating view is shown
     * only once the first visible position has reached the first label row. For example, with the
     * label at index 2, first-visible 1 hides it and first-visible 3 shows it.
     */
    override fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onRecyclerScrolled(recyclerView, dx, dy)
        val firstItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0

        // 先检查现有标签
        val currentItem = categoryAdapter?.getItem(firstItemPosition) as? HomeItemInfo
        if (currentItem?.homeItemType != null && currentItem.homeItemType == 110) {
            // 当前可见第一个项目是标签，检查它是否接近顶部
            val firstView = layoutManager?.findViewByPosition(firstItemPosition)
            // Example: with a floating height of 100, a bottom edge of 150 hides the floating view
            // and returns, while a bottom edge of 80 falls through and the check below shows it.
            val top = firstView?.bottom ?: 0
            // 列表中的标签底部仍不高于悬浮标签高度时，隐藏悬浮标签
            if (top >= requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).height && showLabel) {
                requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).visibility = View.INVISIBLE
                return
            }
        }
        // 否则，检查列表中是否有标签
        val labelPosition = (categoryAdapter?.data?.indexOfFirst {
            it?.homeItemType != null && it.homeItemType == 110
        }) ?: -1
        // 更新标签可见性
        if (showLabel) {
            if (labelPosition == -1 || firstItemPosition < labelPosition) {
                requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).visibility = View.INVISIBLE // 第一个标签未滚动时隐藏
            } else {
                requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).visibility = View.VISIBLE // 滚动后显示
            }
        } else {
            // With showLabel false, every scroll forces GONE, so the view never takes layout
            // space.
            requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).visibility = View.GONE
        }
    }

    /**
     * The order matters: arguments and the channelId are set before the list is built, and the
     * refresh listener and observers are registered in initListView before autoRefresh is
     * requested.
     */
    override fun initData2() {
        super.initData2()
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this)[CategoryLiveViewModel::class.java]
        // A missing key gives "" and missing arguments give null, replacing whatever ARouter
        // injected.
        categoryId = arguments?.getString("categoryId", "")

        // The default origin differs by package: 2 here, 0 otherwise. Only comeFrom 2 sets a
        // channelId in this branch.
        if (CommonUtils.isZaixinPackage) {
            comeFrom = arguments?.getInt("local_come_from", 2) ?: 2
            if (comeFrom == 2) {
                viewModel?.channelId = "42"
            }
        } else {
            comeFrom = arguments?.getInt("local_come_from", 0) ?: 0
            if (comeFrom == 3) {
                viewModel?.channelId = "152"
                // Origin 3 also drops the list background and later reports "pagePosition" as "1".
                requireView().findViewById<RelativeLayout>(R.id.thirdListRoot).setBackgroundResource(R.color.transparent)
            } else if (comeFrom == 4) {
                viewModel?.channelId = "73"
            }
        }

        // These fall back to true when the keys are missing, unlike the false and true defaults in
        // newInstance.
        displayCategory = arguments?.getBoolean("displayCategory", true) ?: true
        showLabel = arguments?.getBoolean("showLabel", true) ?: true
        tabId = categoryId

        setupLoadingView()
        initListView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srfCategoryLayout).autoRefresh()

        // Only origins 1 and 2 get a page name and a categoryId param; any other origin marks the
        // page as skipped.
        when (comeFrom) {
            1 -> {
                YppTracker.setFragmentPageName(this, "PageId-5C58369D")
                YppTracker.setFragmentParams(this, "categoryId", categoryId ?: "")
            }

            2 -> {
                YppTracker.setFragmentPageName(this, "PageId-E5FB633C")
                YppTracker.setFragmentParams(this, "categoryId", categoryId ?: "")
            }

            else -> YppTracker.setPageSkipped(this, true)
        }
    }

    /**
     * The in-list label row reports its selection through labelCallback, which resets exposure
     * tracking, stores the new tabId, reloads the category and records the tab click.
     */
    private fun initListView() {
        categoryAdapter = CategoryLiveListAdapter(
            null,
            this,
            labelCallback = { tabId ->
                exposeTrackHelper?.reset()
                this.tabId = tabId
                viewModel?.refreshCategory(tabId, displayCategory, showLabel)
                YppTracker.trackClickWithArgs(
                    "ElementId-45B8EED3", "PageId-274BAGEG", "tabId", tabId
                )
            })
        if (showLabel) {
            requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).visibility = View.GONE
        }
        categoryAdapter?.setLoadMoreView(XxqLoadMoreView())
        requireView().findViewById<RecyclerView>(R.id.rlCategoryList).adapter = categoryAdapter
        // Two columns; createSpanSizeLookup sets the span of each row.
        layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rlCategoryList).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.rlCategoryList)
            .addItemDecoration(CategoryLiveItemDecoration()) // 自定义的ItemDecoration

        layoutManager?.spanSizeLookup = createSpanSizeLookup()

        categoryAdapter?.setOnItemClickListener(itemClickListener)

        // A refresh first restores the list and hides the loading view, so an earlier empty or
        // error state does not stay on top of new data.
        requireView().findViewById<SmartRefreshLayout>(R.id.srfCategoryLayout).setOnRefreshListener {
            exposeTrackHelper?.reset()
            // 显示列表，隐藏错误视图
            view?.findViewById<RecyclerView>(R.id.rlCategoryList)?.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            viewModel?.refreshCategory(tabId, displayCategory, showLabel)
        }
        // Pull-up paging in SmartRefreshLayout is off; paging goes through the adapter's load-more
        // listener set in initLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.srfCategoryLayout).setEnableLoadMore(false)
        initLoadMore()
        observeViewModel()

        // 添加滚动监听器并使用通用 createScrollListener()
        requireView().findViewById<RecyclerView>(R.id.rlCategoryList)
            .addOnScrollListener(createScrollListener())

        // Runs last because the helper needs the RecyclerView, and its consumer reads the adapter.
        initExposeTrack()

    }

    /**
     * The consumer receives adapter positions, skips -1, and reports only item types 108, 101 and
     * 121. Type 100 is clickable but is not reported here.
     */
    private fun initExposeTrack() {
        exposeTrackHelper = ExposeTrackListHelper(
            requireView().findViewById(R.id.rlCategoryList),
            Consumer { positions ->
                positions.forEach { pos ->
                    if (pos != -1) {
                        categoryAdapter?.getItem(pos)?.let { item ->
                            when (item.itemType) {
                                108,
                                101,
                                121 -> {
                                    trackRoomExposure(pos, item.homeSimpleRoomInfo)
                                }
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Loads the next page for the current tabId; the true flag marks a load-more request, and the
     * results come back through moreRoomListLiveData.
     */
    private fun initLoadMore() {
        categoryAdapter?.setLoadMoreView(XxqLoadMoreView())
        categoryAdapter?.setOnLoadMoreListener({
            viewModel?.loadRooms(tabId, displayCategory, true)
        }, requireView().findViewById<RecyclerView>(R.id.rlCategoryList))
    }

    /**
     * Centers the loading view inside rlContent. Retry calls autoRefresh, so it goes through the
     * same refresh listener as a pull-down.
     */
    private fun setupLoadingView() {
        loadingView = DefaultLoadingView(context)
        if (CommonUtils.isGaigaiOrMvpApp()) {
            loadingView?.setEmptyImage(R.drawable.lego_bx_bg_none_no_data)
        } else {
            loadingView?.setEmptyImage(R.drawable.lego_icon_no_data_needs_guide)
        }
        loadingView?.setEmptyText("暂无相关直播间")
        loadingView?.setRetryHandler(object : DataRetryHandler {
            override fun retry() {
                requireView().findViewById<SmartRefreshLayout>(R.id.srfCategoryLayout).autoRefresh()
            }
        })
        val params =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadingView?.let { requireView().findViewById<RelativeLayout>(R.id.rlContent).addView(it, params) }
    }

    /**
     * Ends both the refresh spinner and the current load-more. A null hasMore counts as false
     * through booleanOrFalse, so both null and false call loadMoreEnd and stop further paging.
     */
    private fun finishLoading() {
        view?.findViewById<SmartRefreshLayout>(R.id.srfCategoryLayout)?.finishRefresh()
        categoryAdapter?.loadMoreComplete()
        if (viewModel?.hasMore.booleanOrFalse.not()) {
            categoryAdapter?.loadMoreEnd(false)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. Each
     * label emission replaces the floating view's labels and its click listener.
     */
    private fun observeViewModel() {
        viewModel?.let { vm ->
            vm.labelListLiveData?.observe(viewLifecycleOwner) {
                requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).setLabels(it)
                requireView().findViewById<CategoryLiveLabelView>(R.id.slideCategoryLabelView).setOnLabelClickListener {
                    tabId = it.id
                    viewModel?.refreshCategory(tabId, displayCategory, showLabel)
                }
            }
            // A null or empty list shows the empty state and hides the list. A non-null empty list
            // also passes through the let block below and clears the adapter.
            vm.roomListLiveData?.observe(viewLifecycleOwner) { list ->
                if (list.isNullOrEmpty()) {
                    loadingView?.visibility = View.VISIBLE
                    loadingView?.showEmpty()
                    view?.findViewById<RecyclerView>(R.id.rlCategoryList)?.visibility = View.GONE
                    finishLoading()
                }

                list?.let {
                    categoryAdapter?.setNewData(it)
                    finishLoading()
                    checkVisibleItems()
                    exposeTrackHelper?.scheduleCheck()
                }
            }
            // Later pages are appended after load-more completes; a null page is ignored.
            vm.moreRoomListLiveData?.observe(viewLifecycleOwner) { list ->
                list?.let {
                    finishLoading()
                    categoryAdapter?.addData(it)
                }
            }
            // Only a false value acts. If rows are already shown they stay, otherwise the error
            // state with retry replaces the list and paging is disabled.
            vm.loadingLiveData?.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading == false) {
                    finishLoading()
                    if (ListUtil.isNotEmpty(categoryAdapter?.data)) {
                        return@observe
                    }
                    loadingView?.setErrorState(null)
                    loadingView?.visibility = View.VISIBLE
                    view?.findViewById<RecyclerView>(R.id.rlCategoryList)?.visibility = View.GONE
                    categoryAdapter?.setEnableLoadMore(false)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The helper is stopped before the base class tears the view down, since it holds the
        // RecyclerView.
        exposeTrackHelper?.stop()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        exposeTrackHelper?.start()
    }

    /**
     * Navigation happens only when the room carries a non-empty scheme, but the click is tracked
     * whenever room info exists. If homeSimpleRoomInfo is null, nothing happens.
     */
    private fun handleItemClick(homeItemInfo: HomeItemInfo, position: Int) {
        homeItemInfo.homeSimpleRoomInfo?.let { homeSimpleRoomInfo ->
            if (!TextUtils.isEmpty(homeSimpleRoomInfo.liveRoomInfoVO?.scheme)) {
                ARouter.getInstance().build(Uri.parse(homeItemInfo.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme)).navigation()
            }

            val trackParams = buildTrackParams(homeSimpleRoomInfo, position)

            when (comeFrom) {
                2 -> YppTracker.trackClickWithParams(
                    "ElementId-AAFCD9DC", "PageId-E5FB633C", trackParams
                )

                1 -> YppTracker.trackClickWithParams(
                    "ElementId-HF65E984", "PageId-5C58369D", trackParams
                )

                else -> YppTracker.trackClickWithParams(
                    "ElementId-54H3E29D", "PageId-274BAGEG", trackParams
                )
            }
        }
    }

    /**
     * The item comes in untyped; anything other than HomeSimpleRoomInfo returns without tracking.
     * The element and page ids are chosen by comeFrom, as in handleItemClick.
     */
    private fun trackRoomExposure(position: Int, item: Any?) {
        val roomInfo = item as? HomeSimpleRoomInfo ?: return
        val trackParams = buildTrackParams(roomInfo, position)

        when (comeFrom) {
            2 -> YppTracker.trackClickWithParams(
                "ElementId-76C253BD", "PageId-E5FB633C", trackParams
            )

            1 -> YppTracker.trackClickWithParams(
                "ElementId-93HA83B8", "PageId-5C58369D", trackParams
            )

            else -> YppTracker.trackClickWithParams(
                "ElementId-79EH4G78", "PageId-274BAGEG", trackParams
            )
        }
    }

    /**
     * Values may be null because the map allows null values. "position" is "-1" when
     * isZeroPosition is true, otherwise the adapter position. "featureId" is "0" when tabId is
     * null or empty, so tabId "" gives secondCategoryId "" and featureId "0". For each tag slot,
     * the first tag with a matching positionType is used.
     */
    private fun buildTrackParams(roomInfo: HomeSimpleRoomInfo, position: Int): HashMap<String, String?> {
        return hashMapOf<String, String?>().apply {
            put("categoryId", roomInfo.liveRoomInfoVO?.liveRoomCategoryInfoVO?.thirdCategoryId)
            put("secondCategoryId", tabId)
            put("anchor_id", roomInfo.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid)
            put("position", if (roomInfo.liveRoomInfoVO?.isZeroPosition == true) {"-1"} else position.toString())
            put("featureId", if (TextUtils.isEmpty(tabId)) "0" else tabId)
            put("bannerId", categoryId)
            put("trackinfo", roomInfo.recTrackInfo)
            val personalTag = roomInfo.liveRoomInfoVO?.tagInfoList?.find { it.positionType == "PERSONAL" }
            put("personal_labelType", personalTag?.tagType)
            put("personal_labelName", personalTag?.tagName)
            val contentTag = roomInfo.liveRoomInfoVO?.tagInfoList?.find { it.positionType == "CONTENT" }
            put("content_labelType", contentTag?.tagType)
            put("content_labelName", contentTag?.tagName)
            put("pagePosition", if (comeFrom == 3) "1" else "0")
            put("playGamePrice", roomInfo.getCarryGiftPriceText())
        }
    }

    /**
     * Runs on the main thread. It refreshes the visible rows only when the event reports leaving a
     * room and this fragment is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWindowFloatClose(event: FloatWindowCloseEvent) {
        if (event.isExitRoom() && isResumed) {
            refreshVisibleItems()
        }
    }
}
