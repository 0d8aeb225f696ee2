/*
 * Shows one grid list of search results for a keyword from the fragment arguments, loading pages
 * through a SearchViewModel shared at activity scope. initData2 reads the keyword and view model,
 * sets up the grid and load-more layout, and starts the search. It then observes the view model's
 * LiveData, which replaces or extends the shared dataList before the adapter is notified. Items of
 * type 101 or 121 take one of the two grid columns, while all other types span the full row. A
 * header above the list switches between related users and related live as scrolling passes the
 * index the view model reports. Clicks navigate through ARouter and send tracking events.
 */
package com.selmebex.search

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.LiveRoomInfo
import com.ixrovio.lux.live.track.ExposeListener
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.selmebex.search.data.response.SearchMultiInfo
import com.selmebex.search.data.response.SearchUserInfo
import com.selmebex.search.itemdecoration.SearchResultItemDecoration
import com.selmebex.search.util.SearchTraceUtil
import com.mivomex.common.base.UniverseBaseFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-92H4D589")
class SearchFragment : UniverseBaseFragment(), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Assigned in initData, so the scroll listener and observers can only run after initData2 has
     * started.
     */
    private lateinit var searchViewModel: SearchViewModel

    private var gridLayoutManager: GridLayoutManager? = null
    // 房间让两列，直播间 1
    private val roomSpanSize = 1
    /**
     * With roomSpanSize 1, two items of type 101 or 121 share a row, while every other type fills
     * both columns.
     */
    private val spanCount = 2
    // 当页面滑动时 滑到相关直播列表，上方tab变成相关直播
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Falls back to 0 when no layout manager exists yet. That can never exceed a positive
            // header index, so the user header is kept.
            val firstVirtualItem = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
            // An index of 0 is taken as meaning there is no live section, and the header is left
            // as it is.
            val indexOfLiveHeader = searchViewModel.getLiveHeaderIndex()
            // 查找不到直播
            if (indexOfLiveHeader == 0) return
            // The title switches only once the first visible item is past the header: with the
            // header at 5, first visible 6 switches it, but 5 keeps the user header. In that case
            // "more" is shown only if the view model reports live content.
            if (firstVirtualItem > indexOfLiveHeader) {
                bindRelatedHeader(
                    "相关直播",
                    searchViewModel.title,
                    false
                )
            } else
                bindRelatedHeader(
                    "相关用户",
                    searchViewModel.title,
                    searchViewModel.hasLive
                )
        }
    }

    /**
     * Stays empty if the "keyword" argument is missing, and that empty keyword is still searched.
     */
    private var keyword: String = ""

    /**
     * The fragment owns this list and hands it to the adapter, so observers change it in place and
     * then notify the adapter.
     */
    private val dataList: ArrayList<HomeItemInfo> = arrayListOf()
    private val searchListAdapter by lazy {
        SearchListAdapter(dataList).apply {
            setExposeListener(object: ExposeListener{
                override fun onExpose(index: Int, entity: Any?) {
                    if (entity !is HomeItemInfo) return
                    val itemType = entity.itemType
                    if (itemType == 101 || itemType == 121) {
                        // Rank counts from the first item of type 101 or 121 in the adapter data,
                        // so that item reports 1. If it sits at index 4 and index 6 is exposed, 6
                        // - 4 + 1 gives 3.
                        val endFragment = data.find {
                            it?.itemType == 101 ||
                                    it?.itemType == 121
                        } ?: return
                        val endIndex = data.indexOf(endFragment)
                        if (endIndex == -1) return
                        val newIndex = index - endIndex + 1
                        // Skips an exposed index before the first such item, which would give zero
                        // or a negative rank.
                        if (newIndex < 1) return
                        SearchTraceUtil.trackRecommendRoomExpose(newIndex, entity.homeSimpleRoomInfo)
                    }
                }
            })
        }
    }

    private fun handleFollow(
        userInfo: SearchUserInfo,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        val accountInfoHolder = AccountService.getInstance()
        // When no one is logged in, the session is cleared and nothing else happens, so isFollow
        // stays unchanged.
        if (!accountInfoHolder.isLoggedIn) {
            AccountService.getInstance().clearSession()
            return
        }
        // Unfollowing needs confirmation. The view model call, flag change, redraw and tracking
        // all run in the positive button handler, after this method has returned.
        if (userInfo.isFollow) {
            LuxAlertDialog.Builder(activity)
                .setTitle("确定要取消关注该用户吗?")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确定") { dialog, _ ->
                    searchViewModel.unfollowUser(userInfo.uid)
                    userInfo.isFollow = false
                    adapter.notifyItemChanged(position)
                    dialog.dismiss()
                    val trackInfo = mutableMapOf<String, String>()
                    trackInfo["targetUid"] = userInfo.uid
                    YppTracker.trackClickWithParams(
                        "ElementId-E562A2GF",
                        "PageId-92H4D589", trackInfo
                    )
                }
                .show()
        } else {
            // The local flag is set without waiting for the view model, so the row shows the new
            // state at once.
            searchViewModel.followUser(userInfo.uid)
            userInfo.isFollow = true
            adapter.notifyItemChanged(position)
        }
    }

    private fun bindHeaderActions() {
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.tvIconForward))
        requireView().findViewById<TextView>(R.id.tvMoreUser).setOnClickListener {
            //查看更多用户 搜索keyword
            ARouter.getInstance().build("/search/relatedUser").withString("keyword", keyword)
                .navigation()
        }
    }

    private fun observeViewModel() {
        // Each live result replaces the whole list and updates the empty view and header
        // visibility. Load more stays enabled only while the view model has not reached the end.
        searchViewModel.liveResults.observe(viewLifecycleOwner, Observer {
            val isEmpty = dataList.isEmpty()
            if (!isEmpty) {
                dataList.clear()
            }
            dataList.addAll(it)
            setRelatedVisible(dataList.isNotEmpty())
            searchListAdapter.isUseEmpty(dataList.isEmpty())
            searchListAdapter.notifyDataSetChanged()
            finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(!searchViewModel.reachedEnd)
            // The no-more footer needs at least one row, so an empty result shows only the empty
            // view.
            addNoMoreFooter(searchViewModel.reachedEnd && dataList.isNotEmpty())
        })
        searchViewModel.userResults.observe(viewLifecycleOwner, Observer {
            // User results are appended to whatever the list holds, unlike live results, which
            // replace it.
            dataList.addAll(it)
            searchListAdapter.notifyDataSetChanged()
            finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(!searchViewModel.reachedEnd)
            addNoMoreFooter(searchViewModel.reachedEnd)
        })
        searchViewModel.loadError.observe(viewLifecycleOwner, Observer {
            // A failure on the first page shows the empty view and stops load more. Later failures
            // only end the loading spinner and keep the loaded rows.
            if (searchViewModel.page == 0) {
                searchListAdapter.isUseEmpty(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
                searchListAdapter.notifyDataSetChanged()
            }
            finishLoadMore()
        })
        searchViewModel.headInfo.observe(viewLifecycleOwner, Observer {
            bindRelatedHeader(it.title, it.showText, it.showMore)
        })
    }

    private fun setupRecyclerView() {
        gridLayoutManager = GridLayoutManager(context, spanCount)
        requireView().findViewById<RecyclerView>(R.id.rlvSearchList).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rlvSearchList).addItemDecoration(SearchResultItemDecoration())
        searchListAdapter.setHeaderFooterEmpty(false, true)
        searchListAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rlvSearchList))
        searchListAdapter.onItemChildClickListener = this
        searchListAdapter.onItemClickListener = this
        gridLayoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (searchListAdapter.getItemViewType(position) == 101 ||
                    searchListAdapter.getItemViewType(position) == 121
                ) roomSpanSize
                else spanCount
            }
        })
        // Pull-to-refresh is off, and each load-more call asks the view model to search the same
        // keyword again.
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                searchViewModel.search(keyword)
            }
        })
        setupEmptyView()
        // The search starts before the observers are attached. LiveData still passes its latest
        // value to an observer once it becomes active.
        searchViewModel.startNewSearch(keyword)
        requireView().findViewById<RecyclerView>(R.id.rlvSearchList).addOnScrollListener(scrollListener)
    }

    private fun finishLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishLoadMore()
    }

    private fun addNoMoreFooter(isNotMore: Boolean) {
        if (!isNotMore) return
        // Checking footerLayoutCount keeps a single footer even though both result observers may
        // call this repeatedly.
        if (searchListAdapter.footerLayoutCount == 0 && context != null) {
            searchListAdapter.addFooterView(NoMoreBottomView(requireContext(), null))
        }
    }

    private fun setupEmptyView() {
        searchListAdapter.setEmptyView(R.layout.sc_empty_search_layout)
        searchListAdapter.isUseEmpty(false)
    }

    private fun setRelatedVisible(hasContent: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.relatedUser).visibility =
            (if (hasContent) View.VISIBLE else View.GONE)
    }

    override fun initData2() {
        super.initData2()
        // initData must fill the view model and keyword before setupRecyclerView uses them to
        // start the search.
        initData()
        setupRecyclerView()
        observeViewModel()
        bindHeaderActions()
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).requestFocus()
    }

    /**
     * item上的子 view 被点击时触发
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on rows that are not SearchMultiInfo, or that carry no userInfo, are ignored.
        val item = adapter.getItem(position) as? SearchMultiInfo ?: return
        val userInfo = item.userInfo ?: return
        when (view.id) {
            R.id.ivAvatar -> {
                // A live or linking user's avatar opens their status scheme when one is present.
                // Otherwise, and for any other user, it opens the personal detail page.
                if (userInfo.isLivingOrLinking()) {
                    if (!TextUtils.isEmpty(userInfo.userStatusInfo?.scheme)) {
                        ARouter.getInstance().build(userInfo.userStatusInfo?.scheme).navigation()
                    } else {
                        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", userInfo.uid)
                            .navigation()
                    }
                } else {
                    ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", userInfo.uid)
                        .navigation()
                }
                val trackInfo = mutableMapOf<String, String>()
                // Tracks "0" for a live or linking user and "1" otherwise.
                trackInfo["isLive"] =
                    if (userInfo.isLivingOrLinking()) ("0") else ("1")
                trackInfo["targetUid"] = userInfo.uid
                YppTracker.trackClickWithParams(
                    "ElementId-HD7HG996",
                    "PageId-92H4D589", trackInfo
                )
            }
            R.id.luxFollow -> {
                handleFollow(userInfo, adapter, position)
                val trackInfo = mutableMapOf<String, String>()
                // Read after handleFollow returns, so it reflects a follow already applied there,
                // but not an unfollow still waiting on the dialog.
                trackInfo["switch"] =
                    if (userInfo.isFollow) ("2") else ("1")
                trackInfo["targetUid"] = userInfo.uid
                YppTracker.trackClickWithParams(
                    "ElementId-DCHBA9D6",
                    "PageId-92H4D589", trackInfo
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_fragment_multiple_search
    }

    private fun initData() {
        // Scoped to the activity, so this SearchViewModel instance is shared with anything else in
        // that activity that requests it.
        searchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        keyword = requireArguments().getString("keyword") ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * item 被点击时触发
     * @param adapter BaseQuickAdapter<*, *>?
     * @param view View?
     * @param position Int
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? SearchMultiInfo ?: return
        // Type 101 or 121 opens the room by its scheme, type 0 opens the user's detail page, and
        // any other value does nothing.
        if(item.homeItemType == 101 ||
            item.homeItemType == 121){
            val homeSimpleRoomInfo = item.homeSimpleRoomInfo ?: return
            val liveRoomInfoVO: LiveRoomInfo = homeSimpleRoomInfo.liveRoomInfoVO ?: return
            // An empty scheme skips navigation, but the click is still tracked below.
            if (!TextUtils.isEmpty(liveRoomInfoVO.scheme)) {
                ARouter.getInstance().build(Uri.parse(liveRoomInfoVO.scheme)).navigation()
            }
            val endFragment = searchListAdapter.data.find {
                it?.itemType == 101 ||
                    it?.itemType == 121
            } ?: return
            val endIndex = searchListAdapter.data.indexOf(endFragment)
            if (endIndex == -1) return
            // Uses the same rank rule as the exposure listener, applied to the clicked position.
            val newIndex = position - endIndex + 1
            if (newIndex < 1) return
            SearchTraceUtil.trackRecommendRoomClick(newIndex, item.homeSimpleRoomInfo)
        } else if(item.homeItemType == 0){
            val userInfo = item.userInfo ?: return
            // 相关用户 跳转到个人主页
            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", userInfo.uid)
                .navigation()
        }
    }

    private fun bindRelatedHeader(content: String, userMoreCunt: String, isShowMore: Boolean) {
        requireView().findViewById<TextView>(R.id.tvUserTitle).text = content
        requireView().findViewById<TextView>(R.id.tvMoreUser).text = userMoreCunt
        // The "more" text and its forward icon are shown or hidden together, so the arrow never
        // appears alone.
        requireView().findViewById<TextView>(R.id.tvMoreUser).visibility =
            if (isShowMore) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvIconForward).visibility =
            if (isShowMore) View.VISIBLE else View.GONE
    }
}
