/*
 * Shows live-room search results for one keyword in a two-column grid with pull-to-refresh. Setup
 * runs in initData2: the keyword is read from the arguments, then the grid, adapter and refresh
 * listener are wired, and then the activity-scoped SearchViewModel is observed. A refresh calls
 * loadData, which asks the view model to search. The observer later puts the results into the
 * adapter, switches between the list and the empty layout, and stops the refresh animation.
 * Tapping an item opens that room through its scheme and records a click event.
 */
package com.ixrovio.live.pages

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.ListType
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.pages.adapter.SearchLiveListAdapter
import com.ixrovio.live.pages.api.bean.res.Search
import com.ixrovio.live.pages.api.bean.res.SearchLiveRoomItemInfo
import com.ixrovio.live.pages.api.viewmodel.SearchViewModel
import com.elralix.ui.base.BaseFragment
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.live_fragment_search_live_list.*

@PageId(name = "PageId-4868E475")
class SearchLiveListFragment : BaseFragment() {
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var searchViewModel: SearchViewModel
    // Read from the "keyword" argument. It stays null if that key is missing and is then passed to
    // the search as null.
    private var keyword: String? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: RelativeLayout? = null
    private var noDataImage: ImageView? = null

    override fun initData2() {
        AppMethodBeat.i(103035)
        super.initData2()
        initData()
        // initRecyclerView must run before observeSearchResults because the observer writes into
        // searchResultsAdapter, which is only assigned there. The refresh it starts leads to
        // loadData, which relies on searchViewModel being assigned by observeSearchResults.
        initRecyclerView()
        observeSearchResults()
        AppMethodBeat.o(103035)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_fragment_search_live_list
    }

    private fun initData() {
        AppMethodBeat.i(103034)
        // requireArguments throws if the fragment was created without an arguments bundle.
        keyword = requireArguments().getString("keyword")
        AppMethodBeat.o(103034)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(103047)
        super.onDestroyView()
        AppMethodBeat.o(103047)
    }

    private lateinit var searchResultsAdapter: SearchLiveListAdapter;

    private fun observeSearchResults() {
        AppMethodBeat.i(103037)
        // Scoped to the activity, so this fragment shares the instance, and its search LiveData,
        // with anything else using the same activity.
        searchViewModel = ViewModelProviders.of(requireActivity()).get(SearchViewModel::class.java)

        searchViewModel.getSearchLiveData().observe(this, Observer<Search> { search ->
            run {
                AppMethodBeat.i(103027)
                search?.let {
                    // A missing liveRoom or result list counts as size 0. For example, 3 results
                    // give showEmptyView(false), while null or 0 results show the empty layout and
                    // hand the adapter a null list.
                    showEmptyView((it.liveRoom?.liveRoomResults?.size ?: 0) <= 0);
                    searchResultsAdapter.setNewData(it.liveRoom?.liveRoomResults)
                }
                // Runs even when search is null, so the refresh animation always ends once a value
                // is delivered.
                finishRefresh()
                AppMethodBeat.o(103027)
            }
        });
        AppMethodBeat.o(103037)
    }

    private fun initRecyclerView() {
        AppMethodBeat.i(103036)
        emptyLayout = rootView.findViewById(R.id.noneLayout)
        noDataImage = rootView.findViewById(R.id.ivSearchNoData)
        if (CommonUtils.instance.isAlternateApp) {
            noDataImage?.setImageResource(R.drawable.lego_bx_bg_none_no_data)
        } else {
            noDataImage?.setImageResource(R.drawable.lego_default_icon_no_data)
        }

        // Two columns; the span lookup below gives every item span 1, so each row holds two rooms.
        layoutManager = GridLayoutManager(context, 2)
        val recyclerView = rlvSearchLiveList;
        this.recyclerView = recyclerView
        emptyLayout?.visibility = View.GONE;
        recyclerView?.visibility = View.VISIBLE;
        recyclerView.layoutManager = layoutManager
        // Starts with no data; the list is filled only by the search observer.
        searchResultsAdapter = SearchLiveListAdapter(null)
        searchResultsAdapter.bindToRecyclerView(recyclerView);
        searchResultsAdapter.setOnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(103028)
            val searchLiveRoomItemInfo = adapter.getData()[position] as SearchLiveRoomItemInfo;
            if (!TextUtils.isEmpty(searchLiveRoomItemInfo.scheme)) {
                val url = searchLiveRoomItemInfo.scheme + "&pullUrl=" + Uri.encode(searchLiveRoomItemInfo.pullUrl);
                ARouter.getInstance()
                    .build(Uri.parse(url))
                    .navigation();
            }
            // The click is tracked even when the scheme is empty and no navigation happens.
            YppTracker.trackClickWithParams(
                "ElementId-CA33BG8A",
                "PageId-4868E475",
                mapOf("roomId" to searchLiveRoomItemInfo.liveRoomId)
            );
            AppMethodBeat.o(103028)
        };

        // Long clicks are consumed only for rooms that are currently live
        searchResultsAdapter.setOnItemLongClickListener { adapter, _, position ->
            AppMethodBeat.i(103030)
            val info = adapter.getData()[position] as SearchLiveRoomItemInfo;
            AppMethodBeat.o(103030)
            return@setOnItemLongClickListener info.status == "LIVING"
        };

        recyclerView.addItemDecoration(
            SearchLiveItemDecoration.Builder(recyclerView.context)
                .setVerticalSpacing(ScreenUtil.dpToPx(11f))
                .setHorizontalSpacing(ScreenUtil.dpToPx(11f))
                .setIncludeEdge(false)
                .build()
        );

        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1;
            }
        });

        sRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(103032)
                loadData();
                AppMethodBeat.o(103032)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(103033)
                AppMethodBeat.o(103033)
            }
        });
        // autoRefresh starts the refresh that triggers the first search. Load-more is then
        // disabled, matching the empty onLoadMore.
        sRefreshLayout.autoRefresh();
        sRefreshLayout.setEnableLoadMore(false);
        AppMethodBeat.o(103036)
    }

    private fun finishRefresh() {
        AppMethodBeat.i(103038)
        sRefreshLayout?.finishRefresh()
        AppMethodBeat.o(103038)
    }

    // Keeps exactly one of the empty layout and the list visible.
    private fun showEmptyView(isShow: Boolean) {
        AppMethodBeat.i(103039)
        if (isShow) {
            emptyLayout?.visibility = View.VISIBLE;
            recyclerView?.visibility = View.GONE
        } else {
            emptyLayout?.visibility = View.GONE;
            recyclerView?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(103039)
    }

    private fun loadData() {
        AppMethodBeat.i(103040)
        // Shows the list again before the request, so an earlier empty state does not linger while
        // a new search is pending. Results are always requested from offset 0.
        emptyLayout?.visibility = View.GONE;
        recyclerView?.visibility = View.VISIBLE
        searchViewModel.searchRooms(0, keyword, ListType.SEARCH.typeId)
        AppMethodBeat.o(103040)
    }

}
