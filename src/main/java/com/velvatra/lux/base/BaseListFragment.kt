/*
 * Builds a paged list screen on BaseFragment from a fixed layout that holds a SmartRefreshLayout,
 * a RecyclerView and a StateLayout. After the view is created, initData3 wires pull-to-refresh and
 * load-more according to two overridable switches, optionally adds a scroll listener that preloads
 * near the end of the list, and makes the list's StateLayout the shared stateContainer. Subclasses
 * implement loadData and read page, cursor and hasMore; refresh resets that paging state before
 * loading, while loadMore and the preload listener use the loading flag so that only one load runs
 * at a time.
 */
package com.velvatra.lux.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.manager.StateEventListener
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.R
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnLoadMoreListener
import com.velvatra.refresh.layout.listener.OnRefreshListener

abstract class BaseListFragment<T> : BaseFragment() {

    /**
     * Each view is looked up from getView() on first access and kept afterwards; the first access
     * comes from initData3, which runs once the view exists.
     */
    private val smartRefreshLazy by lazy { getView()?.findViewById<SmartRefreshLayout>(R.id.smartRefresh) }
    private val recyclerViewLazy by lazy { getView()?.findViewById<RecyclerView>(R.id.recyclerView) }
    private val listStateLayoutLazy by lazy { getView()?.findViewById<StateLayout>(R.id.listState) }

    /**
     * 是否已无更多数据
     */
    private var noMoreData = false

    /**
     * 当前页数
     */
    @JvmField
    var page = 0

    /**
     * 加载状态
     */
    @JvmField
    var loading = false


    /**
     * 分页依据
     */
    @JvmField
    protected var cursor: String? = ""

    /**
     * 是否有更多
     */
    @JvmField
    protected var hasMore = true

    /**
     * 获取smartRefresh
     */
    protected fun getSmartRefreshLayout(): SmartRefreshLayout? {
        // If the dispatcher's result is supported it is returned in place of the cached view;
        // otherwise the lazy lookup is used, and it may be null when the layout has no matching
        // id.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 0)
        if(result.isSupported)
            return result.result as SmartRefreshLayout?
        return smartRefreshLazy
    }

    /**
     * 获取recycle
     */
    protected fun getRecyclerView(): RecyclerView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 1)
        if(result.isSupported)
            return result.result as RecyclerView?
        return recyclerViewLazy
    }

    /**
     * 获取stateLayout
     */
    protected fun getListStateLayout(): StateLayout? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 2)
        if(result.isSupported)
            return result.result as StateLayout?
        return listStateLayoutLazy
    }


    /**
     * 是否开启上拉加载
     */
    protected open fun isLoadMoreEnabled(): Boolean {
        // Both switches are off by default, so a subclass that overrides neither gets a list with
        // no refresh or load-more listeners.
        return false
    }

    /**
     * 是否开启下拉刷新
     */
    protected open fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * 距列表末尾还剩多少项时开始预加载
     */
    protected open fun getPreloadThreshold(): Int {
        // Values of 1 or less add no scroll listener, leaving load-more to the refresh layout; a
        // value of 3 starts loading once the last visible position reaches itemCount - 3.
        return 1
    }

    override fun getLayoutId(): Int {
        // This layout must contain smartRefresh, recyclerView and listState for the lazy lookups
        // to find anything.
        return R.layout.lux_base_list
    }

    /**
     * Returns the adapter position of the last child found by scanning attached children from the
     * end, or NO_POSITION if there are no children or none passes the test.
     */
    protected fun findLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(layoutManager), this, false, 16556, 15)
        if(result.isSupported)
            return result.result as Int
        // The limit is height minus bottom padding; with a height of 1000 and padding of 40, the
        // children are compared against 960.
        val paddingBottom = layoutManager.paddingBottom
        val height = layoutManager.height
        var lastVisibleView: View? = null
        for (i in layoutManager.childCount - 1 downTo 0) {
            val child = layoutManager.getChildAt(i) ?: continue
            // Margins are added to the decorated bounds, so a child's extent includes both its
            // item decorations and its layout margins.
            val lp = child.layoutParams as RecyclerView.LayoutParams? ?: continue
            val top = layoutManager.getDecoratedTop(child) - lp.topMargin
            val bottom = layoutManager.getDecoratedBottom(child) + lp.bottomMargin
            // A child is taken as soon as its top, minus margin, is above the limit, or its
            // bottom, plus margin, reaches it; the scan stops at the first match.
            if (top < height - paddingBottom || bottom >= height - paddingBottom) {
                lastVisibleView = child
                break
            }
        }
        return if (lastVisibleView == null) RecyclerView.NO_POSITION else layoutManager.getPosition(lastVisibleView)
    }

    /**
     * 数据加载器
     */
    protected abstract fun loadData()

    /**
     * set 是否有更多的值
     */
    protected open fun setHasMore(has: Boolean) {
        this.hasMore = has
    }

    /**
     * set Cursor
     */
    protected open fun setCursor(c: String?) {
        this.cursor = c
    }

    /**
     * set sPage
     */
    protected open fun setPage(p: Int) {
        page = p
    }


    /**
     * 加载更多
     */
    protected open fun loadMore() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 9).isSupported)
            return
        // Repeated calls while a load is pending, or after noMoreData is set, do nothing; loading
        // is set before loadData, and this class only ever sets it to true, so clearing it is left
        // to setLoading.
        if (!this.noMoreData && !this.loading) {
            loading = true
            this.loadData()
        }
    }


    protected open fun refresh() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 8).isSupported)
            return
        // Every paging field is reset before loadData runs, so loadData sees page 0, an empty
        // cursor and hasMore true; loading is left as it was, so refresh can start a load while
        // another is pending.
        this.setHasMore(true)
        this.setPage(0)
        this.noMoreData = false
        this.setCursor("")
        this.loadData()
    }

    protected open fun initStateLayout() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 4).isSupported)
            return
        // The listener object overrides nothing, so it relies entirely on StateEventListener's own
        // defaults.
        this.getListStateLayout()?.setStateEventListener(object : StateEventListener {
        })
        // Replacing stateContainer here makes base-class state handling act on the list's
        // StateLayout; it happens after onCreateView has already used stateContainer.
        this.stateContainer = getListStateLayout()
    }

    protected open fun initRecycleView(mRecycleView: RecyclerView) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(mRecycleView), this, false, 16556, 6).isSupported)
            // Hook that subclasses override to attach a layout manager and adapter; it is called
            // before the preload listener is added.
            return
    }

    protected open fun initSmartRefresh(mSmartRefreshLayout: SmartRefreshLayout) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(mSmartRefreshLayout), this, false, 16556, 7).isSupported)
            return
        // Overscroll dragging follows the same switch as refresh, so disabling refresh also
        // disables elastic dragging.
        mSmartRefreshLayout.setEnableRefresh(isRefreshEnabled())
        mSmartRefreshLayout.setEnableOverScrollDrag(isRefreshEnabled())
        if (isRefreshEnabled()) {
            mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Inside the listener, this is the listener object itself, not the fragment,
                    // so it is the listener that is passed to the dispatcher.
                    if(PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout), this, false, 16550, 0).isSupported)
                        return
                    AppMethodBeat.i(66960)
                    refresh()
                    AppMethodBeat.o(66960)
                }
            })
        }

        if (isLoadMoreEnabled()) {
            mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if(PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout), this, false, 16551, 0).isSupported)
                        return
                    AppMethodBeat.i(66968)
                    // Goes through loadMore, so its loading and noMoreData guard applies to
                    // layout-triggered loads as well.
                    loadMore()
                    AppMethodBeat.o(66968)
                }
            })
        }

        // The enable flags are set even when no listener was registered above; both load-more
        // flags track the same switch.
        mSmartRefreshLayout.setEnableLoadMore(isLoadMoreEnabled())
        mSmartRefreshLayout.setEnableAutoLoadMore(isLoadMoreEnabled())
    }

    override fun initData3() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16556, 3).isSupported)
            return
        // The order matters: the refresh layout is wired first, then the list and its preload
        // listener, and the state layout last.
        super.initData3()
        val smartRefreshLayout = getSmartRefreshLayout()
        smartRefreshLayout?.let {
            initSmartRefresh(smartRefreshLayout)
        }

        getRecyclerView()?.let {
            initRecycleView(it)
            if (isLoadMoreEnabled()) {
                val preloadThreshold = getPreloadThreshold()
                // The listener is added only once, here, so the switches and threshold are read
                // when initData3 runs; the threshold is captured at that moment, while
                // isLoadMoreEnabled is checked again on every scroll.
                if (preloadThreshold > 1) {
                    it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            if(PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, dx, dy), this, false, 16552, 0).isSupported)
                                return
                            AppMethodBeat.i(66980)
                            if (isLoadMoreEnabled() && !noMoreData && recyclerView.adapter != null) {
                                val lastVisiblePosition = getLastVisiblePosition(recyclerView)
                                val adapter = recyclerView.adapter!!
                                // With 20 items and a threshold of 3, a load starts once position
                                // 17 or later is visible; isLoading blocks repeats until a
                                // subclass calls setLoading(false).
                                if (lastVisiblePosition >= adapter.itemCount - preloadThreshold) {
                                    if (!isLoading()) {
                                        setLoading(true)
                                        loadData()
                                    }
                                }
                            }
                            AppMethodBeat.o(66980)
                        }
                    })
                }
            }
        }
        // Runs last, after both views are configured, so stateContainer changes only once setup is
        // otherwise finished.
        initStateLayout()
    }

    open fun getLastVisiblePosition(recyclerView: RecyclerView): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView), this, false, 16556, 14)
        if(result.isSupported)
            return result.result as Int
        // Falls back to NO_POSITION (-1) when the RecyclerView has no layout manager yet.
        return recyclerView.layoutManager?.let { findLastVisiblePosition(it) } ?: RecyclerView.NO_POSITION
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(load: Boolean) {
        loading = load
    }

    override fun onDestroyView() {
        // Adds nothing to BaseFragment, which still clears mCompositeDisposable.
        super.onDestroyView()
    }
}
