/*
 * Shows home items in a two-column grid backed by a view model, with pull-to-refresh, paged
 * load-more and a placeholder for empty and error states. Setup runs in initData2, which creates
 * the view model, the loading view and the recycler view. The recycler view step then attaches
 * three LiveData observers, the refresh header and the load-more listener. A pull, a retry, or a
 * resume with no items calls requestRefresh. refreshList replaces the adapter's data, loadMoreList
 * appends to it, and loadingState reports a failed load. Listeners and observers reach the
 * fragment's private fields and steps through the companion helpers.
 */
package com.ixrovio.main.basemode

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.utils.ListUtil
import com.ixrovio.lux.live.MultiItemLiveAdapter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.decoration.LiveItemDecoration
import com.ixrovio.lux.smartrefresh.CustomRefreshHead
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_base_mode_recomend.*

class BaseModeRecommendFragment : BaseLivePageFragment() {

    // Placeholder for the empty and error states. Its retry calls autoRefresh on refreshLayot, so
    // a retry takes the same path as a pull.
    private var loadingView: DefaultLoadingView? = null
    // Null until initData2 runs. Every use goes through a safe call, so a request made before then
    // does nothing.
    private var viewModel: BaseModeRecommendViewMode? = null
    // Its data list is what isAdapterEmpty and the loadingState observer test to decide between
    // keeping the grid and showing the placeholder.
    private var adapter: MultiItemLiveAdapter? = null
    private var container: RelativeLayout? = null

    // Helpers used by the listeners and observers below
    companion object {

        /**
         * Runs notifyListRefresh on the given fragment. The refresh listener calls it before
         * asking the view model for new data.
         */
        fun reloadData(fragment: BaseModeRecommendFragment){
            AppMethodBeat.i(41817)
            fragment.notifyListRefresh()
            AppMethodBeat.o(41817)
        }

        /**
         * Called after each delivery of items, so the load-more footer is reset and is closed once
         * the view model reports no more pages.
         */
        fun refreshLoadMoreState(fragment: BaseModeRecommendFragment){
            AppMethodBeat.i(41827)
            fragment.updateLoadMoreState()
            AppMethodBeat.o(41827)
        }

        fun hideLoadingOf(fragment: BaseModeRecommendFragment){
            AppMethodBeat.i(41822)
            fragment.hideYppLoading()
            AppMethodBeat.o(41822)
        }

        fun finishRefreshOf(fragment: BaseModeRecommendFragment){
            AppMethodBeat.i(41829)
            fragment.finishRefresh()
            AppMethodBeat.o(41829)
        }

        /**
         * These getters return null until initData2 has set the fields.
         */
        fun getLoadingViewOf(fragment: BaseModeRecommendFragment) : DefaultLoadingView? {
            return fragment.loadingView
        }

        fun getViewModelOf(fragment: BaseModeRecommendFragment) : BaseModeRecommendViewMode? {
            return fragment.viewModel
        }

        fun getAdapterOf(fragment: BaseModeRecommendFragment): MultiItemLiveAdapter? {
            return fragment.adapter
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_mode_recomend
    }

    override fun initData2() {
        AppMethodBeat.i(41786)
        // The view model is scoped to this fragment, so the fragment keeps the same instance for
        // as long as it lives.
        viewModel = ViewModelProvider(this).get(BaseModeRecommendViewMode::class.java)
        // Paging is turned off on the refresh layout and runs through the adapter's load-more
        // listener set in initLoadMore instead.
        refreshLayot.setEnableLoadMore(false)
        // The view model must exist before initRecyclerView, because the observers attached there
        // read its LiveData fields.
        initLoadingView()
        initRecyclerView()
        AppMethodBeat.o(41786)
    }

    private fun initLoadingView() {
        AppMethodBeat.i(41788)
        loadingView = DefaultLoadingView(context)
        loadingView!!.setRetryHandler(object : DataRetryHandler {
            override fun retry() {
                AppMethodBeat.i(41734)
                refreshLayot?.autoRefresh()
                AppMethodBeat.o(41734)
            }

        })
        // The loading view keeps its own size and is centered in its parent.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        container?.addView(loadingView, params)
        AppMethodBeat.o(41788)
    }

    private fun initRecyclerView() {
        AppMethodBeat.i(41790)
        // The adapter starts with no list. Items arrive later through setNewData or addData.
        adapter = MultiItemLiveAdapter(null, 0, this)
        adapter!!.bindToRecyclerView(baseModeRV)
        baseModeRV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(41740)
                (activity as? BaseModeActivity)?.let {
                    BaseModeHandle().withActivity(it).showExitBaseModeDialog()
                }
                AppMethodBeat.o(41740)
            }
        })
        // Each row has two spans, and createSpanSizeLookup decides how many of them each item
        // fills.
        val layoutManager = GridLayoutManager(context, 2)
        baseModeRV.layoutManager = layoutManager
        baseModeRV.addItemDecoration(LiveItemDecoration())
        layoutManager.setSpanSizeLookup(createSpanSizeLookup())
        // Each observer is bound to viewLifecycleOwner, so it stops receiving values once the
        // fragment's view is destroyed.
        observeHomeItems()
        observeListData()
        observeLoadingState()
        initRefreshLayout()
        initLoadMore()
        AppMethodBeat.o(41790)
    }

    private fun initLoadMore() {
        AppMethodBeat.i(41794)
        // The adapter asks for the next page when the user scrolls to within 10 items of the end
        // of the list.
        adapter?.setPreLoadNumber(10)
        adapter?.setLoadMoreView(XxqLoadMoreView())
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                AppMethodBeat.i(41744)
                getViewModelOf(this@BaseModeRecommendFragment)?.requestLoadMore()
                AppMethodBeat.o(41744)
            }

        }, baseModeRV)
        AppMethodBeat.o(41794)
    }

    private fun initRefreshLayout() {
        AppMethodBeat.i(41791)
        refreshLayot.setRefreshHeader(CustomRefreshHead(refreshLayot.context))
        // A pull resets the list through reloadData. It then shows the grid and hides the
        // placeholder again, because an earlier empty or error state may have swapped them.
        // Finally it requests fresh data, and the answer comes back through refreshList or
        // loadingState.
        refreshLayot.setOnRefreshListener { layout ->
            AppMethodBeat.i(41748)
            reloadData(this@BaseModeRecommendFragment)
            baseModeRV.visibility = View.VISIBLE
            getLoadingViewOf(this@BaseModeRecommendFragment)?.visibility = View.GONE
            getViewModelOf(this@BaseModeRecommendFragment)?.requestRefresh()
            AppMethodBeat.o(41748)
        }
        AppMethodBeat.o(41791)
    }

    private fun observeListData() {
        AppMethodBeat.i(41799)
        // Items from loadMoreList are appended to the current data rather than replacing it.
        viewModel?.loadMoreList?.observe(viewLifecycleOwner, Observer<List<HomeItemInfo>> {
            AppMethodBeat.i(41763)
            getAdapterOf(this@BaseModeRecommendFragment)?.addData(it)
            refreshLoadMoreState(this@BaseModeRecommendFragment)
            AppMethodBeat.o(41763)
        })
        AppMethodBeat.o(41799)
    }

    private fun observeLoadingState() {
        AppMethodBeat.i(41803)
        // Both values hide the animated loader, but only false triggers anything more.
        viewModel?.loadingState?.observe(viewLifecycleOwner, Observer<Boolean>{
            AppMethodBeat.i(41757)
            hideLoadingOf(this@BaseModeRecommendFragment)
            // A false state ends the pull-to-refresh. A list that still holds items is kept as it
            // is, so a failed load never hides data already shown, and its load-more is marked
            // failed so it can be asked again.
            if (it == false) {
                finishRefreshOf(this@BaseModeRecommendFragment)
                if (ListUtil.isNotEmpty(getAdapterOf(this@BaseModeRecommendFragment)?.data)) {
                    getAdapterOf(this@BaseModeRecommendFragment)?.loadMoreFail()
                    AppMethodBeat.o(41757)
                    return@Observer
                }
                // With no items to keep, the error placeholder replaces the grid and load-more is
                // switched off.
                getLoadingViewOf(this@BaseModeRecommendFragment)?.setErrorState(null)
                getLoadingViewOf(this@BaseModeRecommendFragment)?.visibility = View.VISIBLE
                baseModeRV.visibility = View.GONE
                getAdapterOf(this@BaseModeRecommendFragment)?.setEnableLoadMore(false)
            }
            AppMethodBeat.o(41757)
        })
        AppMethodBeat.o(41803)
    }

    private fun hideYppLoading() {
        AppMethodBeat.i(41804)
        // clearGlide runs on the animated loader before the view is hidden.
        yppLoadingView.clearGlide()
        yppLoadingView.visibility = View.GONE
        AppMethodBeat.o(41804)
    }

    private fun observeHomeItems() {
        AppMethodBeat.i(41797)
        // An empty result shows the empty placeholder and hides the grid, but leaves the adapter's
        // earlier data in place. A non-empty result replaces the data and resets load-more. In
        // both cases the pull-to-refresh is finished.
        viewModel?.refreshList?.observe(viewLifecycleOwner, Observer<List<HomeItemInfo>>{
            AppMethodBeat.i(41771)
            hideLoadingOf(this@BaseModeRecommendFragment)
            if (it.isEmpty()) {
                getLoadingViewOf(this@BaseModeRecommendFragment)?.visibility = View.VISIBLE
                getLoadingViewOf(this@BaseModeRecommendFragment)?.showEmpty()
                baseModeRV.visibility = View.GONE
            } else {
                getAdapterOf(this@BaseModeRecommendFragment)?.setNewData(it)
                refreshLoadMoreState(this@BaseModeRecommendFragment)
            }
            finishRefreshOf(this@BaseModeRecommendFragment)
            AppMethodBeat.o(41771)
        })
        AppMethodBeat.o(41797)
    }

    override fun canRefreshVisible(): Boolean {
        return false
    }

    override fun getViewModel(): HomeBaseViewModel? {
        return viewModel
    }

    override fun getListAdapter(): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>? {
        return adapter
    }

    override fun getRecyclerView(): RecyclerView? {
        AppMethodBeat.i(41782)
        val recyclerView = baseModeRV
        AppMethodBeat.o(41782)
        return recyclerView
    }

    private fun isAdapterEmpty() : Boolean {
        AppMethodBeat.i(41809)
        // isNullOrEmpty makes this true when the adapter is null, when its data is null, or when
        // its data has no items.
        val isEmpty = adapter?.data.isNullOrEmpty()
        AppMethodBeat.o(41809)
        return isEmpty
    }

    override fun onResume() {
        AppMethodBeat.i(41811)
        super.onResume()
        // Every resume with no items requests another refresh and loads the animated loader
        // resource. This covers the first showing and any resume after an empty or failed load.
        // hideYppLoading hides the loader when refreshList or loadingState answers.
        if (isAdapterEmpty()) {
            viewModel?.requestRefresh()
            yppLoadingView.loadResourceId(R.raw.live_home_loading)
        }
        // Carousels are resumed on every resume, whether or not a refresh was requested.
        adapter?.resumeCarousels()
        AppMethodBeat.o(41811)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(41835)
        super.onDestroyView()
        AppMethodBeat.o(41835)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    private fun updateLoadMoreState() {
        AppMethodBeat.i(41802)
        // loadMoreComplete closes the current page request first. loadMoreEnd then runs only when
        // noMore is true, and a null value counts as false through booleanOrFalse. For example, a
        // page delivered with noMore set to true ends paging, so onLoadMoreRequested is not called
        // again.
        adapter?.loadMoreComplete()
        if (viewModel?.noMore.booleanOrFalse()) {
            adapter?.loadMoreEnd(false)
        }
        AppMethodBeat.o(41802)
    }

    private fun finishRefresh() {
        AppMethodBeat.i(41806)
        // This stops the header's refreshing state. It is reached after a successful refreshList
        // delivery and after a false loadingState.
        refreshLayot.finishRefresh()
        AppMethodBeat.o(41806)
    }
}
