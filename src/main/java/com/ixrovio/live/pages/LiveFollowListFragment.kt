/*
 * Shows followed live rooms as a two-column grid with pull-to-refresh and paging, fed by
 * LiveHomeLiveModel through LiveData. initData2 runs the setup: it registers for account events,
 * builds the list, observes the view model, adds a centered loading/error view and creates the
 * exposure tracker. The observers come after initRecyclerView because they use the adapter and the
 * refresh layout it set up. itemsLiveData replaces the feedList contents that the adapter wraps.
 * headerLiveData inserts, replaces or removes a type-111 header at position 0. Clicks and
 * exposures branch on item type to open scheme routes and send tracking events.
 */
package com.ixrovio.live.pages

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.pages.api.viewmodel.LiveHomeLiveModel
import com.ixrovio.live.pages.tools.HomeCountDownHelper
import com.ixrovio.live.pages.tools.HomeTraceTools
import com.ixrovio.live.pages.tools.LiveFollowExposeTrackHelper
import com.ixrovio.live.pages.view.LiveFollowItemDecoration
import com.ixrovio.live.utils.ListUtil
import com.ixrovio.lux.live.MultiItemLiveAdapter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_main_fragment_follow_list.*
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d")
open class LiveFollowListFragment : BaseLivePageFragment(), AccountListener {

    /**
     * Fixed exposure key for type-109 items, so they share one key instead of one per room.
     */
    private val checkMoreTag = "CheckMoreLiveRoomButton"
    private var gridLayoutManager: GridLayoutManager? = null
    private var exposeTrackHelper: LiveFollowExposeTrackHelper? = null
    private var loadingView: DefaultLoadingView? = null

    private var viewModel: LiveHomeLiveModel? = null
    private var adapter: MultiItemLiveAdapter? = null
    /**
     * Passed to the adapter as its backing list. The items observer clears and refills it in
     * place, so the adapter sees the new rows without being recreated.
     */
    private val feedList = arrayListOf<HomeItemInfo>()

    override fun getLayoutId(): Int = R.layout.live_main_fragment_follow_list

    override fun getListAdapter(): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>? = getMultiItemAdapter()

    override fun isImmersive(): Boolean = true

    private val refreshLoadMoreListener =
        object : OnRefreshLoadMoreListener {
            // Resets exposure state before reloading so rooms can be reported again after a
            // refresh. It also hides any error view left over from an earlier empty result.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                notifyListRefresh()
                exposeTrackHelper?.reset()
                loadingView?.visibility = View.GONE
                viewModel?.loadData()
            }

            // The next page arrives through itemsLiveData, whose observer also calls
            // finishLoadMore.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.loadMoreFollowData()
            }
        }

    override fun getViewModel(): HomeBaseViewModel? {
        return viewModel
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.rlvFollowLiveList)
    }

    override fun handleFirstVisibleItem() {
        // Falls back to position 0 while gridLayoutManager is still null, before initRecyclerView
        // has run.
        handleVisibleItem(gridLayoutManager?.findFirstVisibleItemPosition() ?: 0, 9)
    }

    override fun onListReset() {
        // The synthetic view reference is checked because this can run when the fragment's view is
        // not present.
        if (rlvFollowLiveList != null) {
            rlvFollowLiveList.scrollToPosition(0)
        }
    }

    /**
     * Retry calls autoRefresh, which goes through onRefresh, hiding this view and calling loadData
     * again.
     */
    fun initLoadingView() {
        loadingView = DefaultLoadingView(context)
        loadingView?.setRetryHandler(object : DataRetryHandler {
            override fun retry() {
                sRefreshLayout.autoRefresh()
            }
        })
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        content_layout.addView(loadingView, layoutParams)
    }

    fun startAutoLoad() {
        // Current time in whole seconds, e.g. 1,700,000,000,750 ms becomes 1,700,000,000. It is
        // passed with 60 to the countdown, whose callback starts a refresh. onPause clears the
        // listener and each onResume sets it again.
        val countDownSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        HomeCountDownHelper.setCountDownParams(
            countDownSeconds,
            60
        ) {
            sRefreshLayout.autoRefresh()
        }
    }

    fun trackExposure() {
        exposeTrackHelper?.start()
    }

    /**
     * Order matters: the adapter and recycler view must exist before the observers and the
     * exposure helper use them.
     */
    override fun initData2() {
        super.initData2()
        AccountService.getInstance().addListener(this)
        initRecyclerView()
        observeViewModel()
        initLoadingView()
        initExposeHelper()
    }

    /**
     * Reports one room exposure with its list index and whether the sliding style is on.
     */
    private fun traceItem(
        index: Int,
        item: Any?
    ) {
        HomeTraceTools(
            "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d",
            "ElementId-D5G3DHGC",
            "1"
        ).traceExpose(index, item, shouldShowSliding())
    }

    open fun getMultiItemAdapter(): MultiItemLiveAdapter? {
        return adapter
    }

    /**
     * bindToRecyclerView attaches the adapter to rlvFollowLiveList. The grid then spans two
     * columns, and the span lookup decides which item types take a full row.
     */
    fun initRecyclerView() {
        sRefreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener)
        adapter =
                MultiItemLiveAdapter(
                    feedList,
                    1,
                    this
                )
        adapter?.setLoadMoreView(XxqLoadMoreView())
        adapter?.bindToRecyclerView(rlvFollowLiveList)
        adapter?.setOnItemClickListener(itemClickListener)
        gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager?.setSpanSizeLookup(createSpanSizeLookup())
        rlvFollowLiveList.layoutManager = gridLayoutManager
        rlvFollowLiveList.addItemDecoration(LiveFollowItemDecoration())
        rlvFollowLiveList.addOnScrollListener(createScrollListener())
        layRootContainer.setBackgroundResource(
            ProjectConfigServiceImpl.getIntSettingAlias(R.color.white)
        )
    }

    /**
     * Ignores positions past the end of the list (e.g. size 4, position 4) and items that are not
     * HomeItemInfo. Types 100, 101, 108 and 121 open a room; 105 opens its subhead scheme; 109
     * reloads everything.
     */
    private val itemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (ListUtil.size(adapter?.data) <= position) return@OnItemClickListener
            val item = (adapter?.data)?.get(position) as? HomeItemInfo
            if (item == null) {
                return@OnItemClickListener
            } else if (item.itemType == 100 ||
                item.itemType == 101
            ) {
                handleRoomClick(item, position)
            } else if (item.itemType == 105) {
                // With imgType 4 the click is tracked even when the scheme is empty; otherwise
                // tracking only happens after navigation.
                if (item.subheadInfo?.imgType == 4) {
                    val scheme = item.subheadInfo?.scheme
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance()
                            .build(scheme)
                            .navigation()
                    }
                    YppTracker.trackClick(
                        "ElementId-B577AED3",
                        "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d"
                    )
                } else {
                    val scheme = item.subheadInfo?.scheme
                    if (!TextUtils.isEmpty(scheme)) {
                        // The refresh token is passed under "uid" only in the universe app; other
                        // apps pass an empty string.
                        val token =
                            if (CommonUtils.instance.isUniverseApp()) UserManager.getRefreshToken()
                            else ""
                        ARouter.getInstance()
                            .build(scheme)
                            .withString("uid", token)
                            .navigation()
                        YppTracker.trackClick(
                            "ElementId-D6998EAH",
                            "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d"
                        )
                    }
                }
            } else if (item.itemType == 121 || item.itemType == 108) {
                handleRoomClick(item, position)
            } else if (item.itemType == 109) {
                viewModel?.reloadAll()
                YppTracker.trackClick(
                    "ElementId-HH26B4CC",
                    "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d"
                )
            }
        }

    /**
     * Without room info nothing is traced. With room info the click is traced even when the scheme
     * is empty and no navigation happens.
     */
    private fun handleRoomClick(
        item: HomeItemInfo,
        position: Int
    ) {
        if (item.homeSimpleRoomInfo == null) {
            return
        }
        if (!TextUtils.isEmpty(item.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme)) {
            ARouter.getInstance().build(Uri.parse(item.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme)).navigation()
        }
        HomeTraceTools(
            "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d",
            "ElementId-483FB763",
            "1"
        ).traceClick(position, item.homeSimpleRoomInfo, shouldShowSliding())
    }

    /**
     * Hides the layout's animated first-load indicator, which onResume starts. This is separate
     * from loadingView, which is used for the error state.
     */
    private fun hideLoadingView() {
        yppLoadingView?.clearGlide()
        yppLoadingView?.visibility = View.GONE
    }

    /**
     * The first visible dispatch after a preload only clears the flag and skips exposure tracking;
     * later dispatches track.
     */
    override fun dispatchVisible() {
        super.dispatchVisible()
        if (preloadEnabled) {
            preloadEnabled = false
            return
        }
        trackExposure()
    }

    override fun onResume() {
        super.onResume()
        // False when the adapter is still null, so no load starts before initRecyclerView.
        if (adapter?.data?.isEmpty() == true) {
            yppLoadingView?.loadResourceId(R.raw.live_home_loading)
            viewModel?.loadData()
        }
        startAutoLoad()
        // In these apps exposure tracking is skipped while auto-play is flagged or a later tab is
        // current. The flag is cleared, so the next resume tracks unless currentTabIndex is still
        // above 0.
        if (CommonUtils.instance.isGaigaiOrMvpApp()
            && (autoPlayEnabled || currentTabIndex > 0)) {
            autoPlayEnabled = false
            return
        }
        trackExposure()
    }

    /**
     * The consumer receives the positions reported by the helper. Each kind of item is reported
     * only if its key is not yet marked exposed, and the key is added before reporting.
     */
    fun initExposeHelper() {
        exposeTrackHelper =
                LiveFollowExposeTrackHelper(
                    rlvFollowLiveList,
                    Consumer { positions ->
                        for (position in positions) {
                            // Positions with no item are skipped.
                            val item = adapter?.getItem(position) as HomeItemInfo? ?: continue
                            if (item.homeItemType == 109) {
                                if (exposeTrackHelper?.isExposed(checkMoreTag) == true) continue
                                exposeTrackHelper?.addExposedKey(checkMoreTag)
                                YppTracker.trackClick(
                                    "ElementId-528D9299",
                                    "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d"
                                )
                                continue
                            } else if (item.homeItemType != 100 &&
                                item.homeItemType != 101 &&
                                item.homeItemType != 121 &&
                                item.homeItemType != 108
                            ) {
                                // Of the non-room types, only 105 with imgType 4 is reported,
                                // under its own fixed key; all others are skipped.
                                if (item.homeItemType == 105 &&
                                    item.subheadInfo?.imgType == 4
                                ) {
                                    if (exposeTrackHelper?.isExposed("MY_WATCHED_STH_TYPE") == true) continue
                                    exposeTrackHelper?.addExposedKey("MY_WATCHED_STH_TYPE")
                                    YppTracker.trackClick(
                                        "ElementId-84263587",
                                        "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d"
                                    )
                                }
                                continue
                            }
                            // Keyed by live room id, so one room is reported once even if it shows
                            // at several positions. A missing id is passed as a null key.
                            val key =
                                item.homeSimpleRoomInfo
                                    ?.liveRoomInfoVO
                                    ?.liveRoomId
                            if (exposeTrackHelper?.isExposed(key) == true) {
                                continue
                            }
                            exposeTrackHelper?.addExposedKey(key)
                            traceItem(position, item.homeSimpleRoomInfo)
                        }
                    }
                )
    }

    /**
     * Every result hides the first-load indicator and finishes both refresh and load-more, whether
     * the list is empty or not.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun observeViewModel() {
        viewModel
            ?.itemsLiveData
            ?.observe(
                viewLifecycleOwner,
                Observer { listDetail ->
                    hideLoadingView()
                    if (listDetail.isEmpty()) {
                        // An empty result shows the error state only when nothing is displayed.
                        // For example, an empty refresh while 10 rooms are shown keeps those
                        // rooms.
                        if (adapter != null && adapter?.data != null && adapter?.data!!.isEmpty()) {
                            loadingView?.setErrorState(
                                null
                            )
                            loadingView?.visibility = View.VISIBLE
                        }
                    } else {
                        feedList.clear()
                        feedList.addAll(listDetail)
                        adapter?.notifyDataSetChanged()
                    }
                    // Visibility and exposure checks run after the data changes so they see the
                    // new positions.
                    checkVisibleItems()
                    exposeTrackHelper?.scheduleCheck()
                    // When no more pages exist, the adapter shows its end footer; the empty
                    // listener satisfies the adapter's load-more setup. Paging in the refresh
                    // layout is switched off by the next line.
                    if (viewModel != null &&
                        !(viewModel!!.loadMoreEnabled)) {
                        // no further pages: show the load-more end footer with a no-op listener
                        adapter?.setOnLoadMoreListener { }
                        adapter?.setEnableLoadMore(true)
                        adapter?.loadMoreEnd()
                    }
                    sRefreshLayout.setEnableLoadMore(viewModel?.loadMoreEnabled == true)
                    sRefreshLayout.finishRefresh()
                    sRefreshLayout.finishLoadMore()
                }
            )
        // Header updates only act when the list already has rows, so a header that arrives before
        // any items is dropped.
        viewModel?.headerLiveData?.observe(
            viewLifecycleOwner,
            Observer { homeItemInfo ->
                if (homeItemInfo == null) {
                    // A null header removes an existing type-111 row at position 0.
                    if (intOrZero((adapter?.data?.size)) > 0 && (adapter?.getItem(0) as HomeItemInfo?)?.homeItemType == 111) {
                        adapter?.remove(0)
                        adapter?.notifyDataSetChanged()
                    }
                    return@Observer
                }
                if (intOrZero((adapter?.data?.size)) > 0) {
                    // An existing type-111 row at position 0 is replaced; otherwise the header is
                    // inserted, pushing the rows down by one.
                    if ((adapter?.getItem(0) as HomeItemInfo?)?.homeItemType ==
                        111
                    ) {
                        adapter?.setData(0, homeItemInfo)
                    } else {
                        adapter?.addData(0, homeItemInfo)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        )
    }

    override fun initViewModel() {
        super.initViewModel()
        // Scoped to this fragment, so the model lives as long as the fragment, not the activity.
        // showNewStyle is set right away, before any load.
        viewModel = ViewModelProvider(this).get(LiveHomeLiveModel::class.java)
        viewModel?.showNewStyle = shouldShowSliding()
    }

    /**
     * Stops exposure tracking and removes the account listener registered in initData2.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (exposeTrackHelper != null) {
            exposeTrackHelper?.stop()
        }
        AccountService.getInstance().removeListener(this)
    }

    /**
     * Login and logout both reload, since the followed list depends on the account.
     */
    override fun onLogin(
        sender: IAccountService?,
        type: LoginType?
    ) {
        viewModel?.loadData()
    }

    override fun onLogout(sender: IAccountService?) {
        viewModel?.loadData()
    }

    override fun onUpdated(sender: IAccountService?) {}

    /**
     * Clearing the countdown listener keeps the timed refresh from firing while the fragment is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        HomeCountDownHelper.clearCountDownListener()
    }
}
