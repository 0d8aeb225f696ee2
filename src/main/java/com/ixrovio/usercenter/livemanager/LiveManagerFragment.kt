/*
 * Shows one of three moderation lists for a live room, chosen by the integer type passed through
 * newInstance, and lets a row be cleared or its avatar opened. initData2 reads the type, builds
 * the adapter and loading view, attaches the refresh listener and subscribes to
 * LiveManagerViewModel; the first time the fragment is visible, autoRefresh runs, and its
 * onRefresh resets anchor and calls loadData. Type 1 and unknown types load one unpaged list
 * through getManagerList, while the paged types fill through getMuteInfo, which replaces or
 * appends rows depending on anchor. Clearing a row goes through pendingRemovals and
 * getRemovedPosition, and a false value from any of three load-state flags swaps an empty list for
 * a retry view.
 */
package com.ixrovio.usercenter.livemanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.usercenter.data.response.MuteInfo
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.paradigm.dataview.ListUtil
import com.velvatra.paradigm.dataview.LoadingView
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

/**
 * 直播间--房管和禁言和踢出
 */
class LiveManagerFragment : BaseFragment() {

    private lateinit var liveManagerViewModel: LiveManagerViewModel

    /**
     * 直播管理列表加载状态
     */
    private lateinit var loadingStateView: LoadingView

    /**
     * type
     *  1:房管 2:禁言 3:踢出
     */
    private var type = 0

    /**
     * 分页锚点，"0" 表示第一页
     */
    private var anchor: String = "0"

    /**
     * Created in initAdapter with the fragment's type, so it must not be touched before initData2
     * has run; every observer and listener below reads it.
     */
    private lateinit var liveManagerListAdapter: LiveManagerListAdapter

    /**
     * Rows waiting for a removed-position result, keyed by the position sent with the request
     */
    private val pendingRemovals = HashMap<Int, LiveManagerInfo>()

    /**
     * The clear button records the row under its current position and asks the view model to clear
     * it by uid, using the call that matches type; for types other than 1 to 3 it only records the
     * row. The avatar opens the personal detail route with the row's uid. Rows that are not
     * LiveManagerInfo are ignored.
     */
    private val onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            AppMethodBeat.i(78249)
            val item = adapter.data.get(position)
            val info = item as? LiveManagerInfo
            info?.let {
                if (view.id == R.id.tvRelieve) {
                    // Stored before the request so the removed-position observer can find the row
                    // by uid even if earlier removals have shifted positions; a second tap at the
                    // same position replaces the earlier entry.
                    pendingRemovals[position] = info
                    when (type) {
                        1 -> {
                            liveManagerViewModel.unsetManager(info.uid, position)
                        }
                        2 -> {
                            liveManagerViewModel.unsetSilence(info.uid, position)
                        }
                        3 -> {
                            liveManagerViewModel.unsetKicked(info.uid, position)
                        }
                    }
                } else if (view.id == R.id.ivLiveAvatar) {
                    ARouter.getInstance().build("/userCenter/personal/detail")
                        .withString("uid", info.uid).navigation()
                }
                // The early return still calls o with the same number as i, so each path out of
                // the method closes its trace pair.
                AppMethodBeat.o(78249)
                return
            }
            AppMethodBeat.o(78249)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_fragment_live_manager
    }

    override fun initViewModel() {
        AppMethodBeat.i(78261)
        super.initViewModel()
        // Scoped to this fragment, so each fragment instance gets its own view model and its own
        // observed data.
        liveManagerViewModel =
            ViewModelProvider(this).get(LiveManagerViewModel::class.java) as LiveManagerViewModel

        AppMethodBeat.o(78261)
    }

    override fun initData2() {
        AppMethodBeat.i(78263)
        super.initData2()
        // Throws if the fragment was built without arguments, so instances are expected to come
        // from newInstance; a missing type key yields 0, which loadData sends to the unpaged
        // branch with refresh disabled.
        val bundle = arguments!!
        type = bundle.getInt("type", 0)

        // The adapter and loading view must exist before the listener and observers are set up,
        // since both lateinit fields are read from their callbacks.
        initAdapter()
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setOnRefreshLoadMoreListener(onRefreshLoadMoreListener)
        observeData()
        AppMethodBeat.o(78263)
    }

    private fun initAdapter() {
        AppMethodBeat.i(78266)
        liveManagerListAdapter =
            LiveManagerListAdapter(data = null, type = type)

        requireView().findViewById<RecyclerView>(R.id.rlvLiveManager).apply {
            this.adapter = liveManagerListAdapter
            liveManagerListAdapter.setOnItemChildClickListener(onItemChildClickListener)
        }
        liveManagerListAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rlvLiveManager))
        liveManagerListAdapter.emptyView = createEmptyView()
        // The empty view is attached but kept hidden until a load result arrives, so the empty
        // message does not show during the first refresh.
        liveManagerListAdapter.isUseEmpty(false)

        initLoadingView()
        AppMethodBeat.o(78266)
    }

    /**
     * 空列表视图
     */
    private fun createEmptyView(): View {
        AppMethodBeat.i(78268)
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.uc_list_empty_view, null)
        val text = emptyView.findViewById<TextView>(R.id.tvEmptyDescription)
        // Unknown types fall back to the type 1 message.
        when (type) {
            1 -> text.text = "你还没有设置房管"
            2 -> text.text = "当前没有人被禁言"
            3 -> text.text = "当前没有人被踢出直播间"
            else -> text.text = "你还没有设置房管"
        }
        AppMethodBeat.o(78268)
        return emptyView
    }

    /**
     * 加载状态视图
     */
    private fun initLoadingView() {
        AppMethodBeat.i(78270)
        loadingStateView = DefaultLoadingView(context).apply {
            setRetryHandler(object : DataRetryHandler {
                override fun retry() {
                    AppMethodBeat.i(78209)
                    // Retry goes through autoRefresh rather than calling loadData directly, so
                    // onRefresh resets anchor to the first page and brings the list back.
                    requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).autoRefresh()
                    AppMethodBeat.o(78209)
                }
            })
        }
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        // Centred over the content layout; onRefresh and onLoadMore hide it before each request
        // and showErrorState reveals it.
        requireView().findViewById<RelativeLayout>(R.id.content_layout)
            .addView(loadingStateView as View, params)
        AppMethodBeat.o(78270)
    }

    private fun observeData() {
        AppMethodBeat.i(78273)
        liveManagerViewModel.getManagerList().observe(this, object : Observer<ArrayList<LiveManagerInfo>?> {
            override fun onChanged(list: ArrayList<LiveManagerInfo>?) {
                AppMethodBeat.i(78215)
                finishRefresh()
                // Replaces the whole list on each emission; a null or empty list turns on the
                // empty view.
                liveManagerListAdapter.isUseEmpty(list.isNullOrEmpty())
                liveManagerListAdapter.setNewData(list)
                AppMethodBeat.o(78215)
            }
        })

        liveManagerViewModel.getMuteInfo().observe(this, object : Observer<MuteInfo?> {
            override fun onChanged(info: MuteInfo?) {
                AppMethodBeat.i(78222)
                finishRefresh()
                info?.let {
                    // anchor still holds the value sent with the request, so "0" means this result
                    // is a first page and replaces the rows, while any other value appends them.
                    // Example: a first page of 20 rows with end false replaces the list, stores
                    // the returned anchor and keeps load more on; the next page with end true is
                    // appended, load more turns off and, at more than 15 rows, the no-more footer
                    // is added.
                    if (anchor == "0"){
                        liveManagerListAdapter.isUseEmpty(it.list.isEmpty())
                        liveManagerListAdapter.setNewData(it.list)
                    }else{
                        liveManagerListAdapter.addData(it.list)
                    }

                    // A null returned anchor resets to "0", so the next result is treated as a
                    // first page again.
                    anchor = it.anchor?:"0"
                    requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                        .setEnableLoadMore(!it.end)
                    updateNoMoreFooter(!it.end)
                }
                // A null result shows the empty view only when it answers a first-page request; on
                // later pages the rows already shown are kept.
                if (info == null && anchor == "0") {
                    liveManagerListAdapter.isUseEmpty(true)
                    liveManagerListAdapter.notifyDataSetChanged()
                }
                AppMethodBeat.o(78222)
            }

        })

        liveManagerViewModel.getRemovedPosition()
            .observe(this, object : Observer<Int?> {
                override fun onChanged(integer: Int?) {
                    AppMethodBeat.i(78229)
                    // A null or unknown position is ignored; otherwise the row clicked for that
                    // position is removed and the empty view shows once the last row is gone.
                    if (integer == null) {
                        AppMethodBeat.o(78229)
                        return
                    }
                    val pending = pendingRemovals.remove(integer)
                    // The uid match, not the position itself, locates the row, since positions may
                    // have changed between the tap and the result; a position with no pending
                    // entry gives -1 and is dropped.
                    val index = if (pending == null) -1 else liveManagerListAdapter.data.indexOfFirst {
                        (it as? LiveManagerInfo)?.uid == pending.uid
                    }
                    if (index < 0) {
                        AppMethodBeat.o(78229)
                        return
                    }
                    liveManagerListAdapter.remove(index)
                    liveManagerListAdapter.isUseEmpty(liveManagerListAdapter.data.size == 0)
                    liveManagerListAdapter.notifyDataSetChanged()
                    AppMethodBeat.o(78229)
                }
            })
        observeViewModel()
        AppMethodBeat.o(78273)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(78275)
        // All three flags feed showErrorState, so a false value from any of them has the same
        // effect.
        liveManagerViewModel.getBanState().observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                AppMethodBeat.i(78231)
                showErrorState(b)
                AppMethodBeat.o(78231)
            }
        })

        liveManagerViewModel.getListLoaded().observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                AppMethodBeat.i(78238)
                showErrorState(b)
                AppMethodBeat.o(78238)
            }
        })

        liveManagerViewModel.getMuteState().observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                AppMethodBeat.i(78243)
                showErrorState(b)
                AppMethodBeat.o(78243)
            }
        })
        AppMethodBeat.o(78275)
    }

    /**
     * Only an explicit false acts; true and null are ignored. When the failure leaves the adapter
     * without rows, the list is swapped for the error view and load more is turned off; with rows
     * present, only the spinners are stopped and the rows stay.
     */
    private fun showErrorState(isNotFail: Boolean?) {
        AppMethodBeat.i(78279)
        isNotFail?.let {
            if (!it) {
                finishRefresh()
                if (!ListUtil.isNotEmpty(liveManagerListAdapter.data)) {
                    loadingStateView.setErrorState(null)
                    (loadingStateView as View).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rlvLiveManager).visibility =
                        View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
                    AppMethodBeat.o(78279)
                    return
                }
            }
        }
        AppMethodBeat.o(78279)
    }

    private val onRefreshLoadMoreListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            AppMethodBeat.i(78253)
            // Resetting anchor first makes the paged observer replace the rows instead of
            // appending them.
            anchor = "0"
            requireView().findViewById<RecyclerView>(R.id.rlvLiveManager).visibility = View.VISIBLE
            (loadingStateView as View).visibility = View.GONE
            loadData()
            AppMethodBeat.o(78253)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            AppMethodBeat.i(78255)
            requireView().findViewById<RecyclerView>(R.id.rlvLiveManager).visibility = View.VISIBLE
            (loadingStateView as View).visibility = View.GONE
            // Passes the stored anchor to fetch the next page; type 2 calls banAnchor and every
            // other type calls muteAnchor.
            if (type == 2) {
                liveManagerViewModel.banAnchor(anchor)
            } else {
                liveManagerViewModel.muteAnchor(anchor)
            }
            AppMethodBeat.o(78255)
        }
    }

    private fun loadData() {
        AppMethodBeat.i(78284)
        // Types 2 and 3 use the paged calls, whose results arrive through getMuteInfo, always
        // starting from anchor "0" because only onRefresh calls this; type 1 loads the whole list
        // and turns load more off, and any other type also turns refresh off.
        when (type) {
            3 -> {
                liveManagerViewModel.muteAnchor(anchor)
            }

            2 -> {
                liveManagerViewModel.banAnchor(anchor)
            }

            1 -> {
                liveManagerViewModel.loadManagers()
                requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                    .setEnableLoadMore(false)
            }
            else -> {
                liveManagerViewModel.loadManagers()
                requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableRefresh(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
            }
        }
        AppMethodBeat.o(78284)
    }

    private fun finishRefresh() {
        AppMethodBeat.i(78282)
        // Both are stopped because an observer cannot tell whether it is answering a refresh or a
        // load-more request.
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishLoadMore()
        AppMethodBeat.o(78282)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(78313)
        super.onDestroyView()
        AppMethodBeat.o(78313)
    }

    override fun onFirstVisible() {
        AppMethodBeat.i(78278)
        super.onFirstVisible()
        // Loading starts the first time the fragment becomes visible rather than at creation;
        // autoRefresh leads to onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).autoRefresh()
        AppMethodBeat.o(78278)
    }

    /**
     * hasMore removes every footer; otherwise the no-more footer is added only when no footer
     * exists yet and the list holds more than 15 rows, so a final list of 10 rows shows none.
     */
    private fun updateNoMoreFooter(hasMore: Boolean) {
        AppMethodBeat.i(78285)
        if (hasMore) {
            liveManagerListAdapter.removeAllFooterView()
        } else {
            if (liveManagerListAdapter.footerLayoutCount == 0) {
                if (liveManagerListAdapter.data.size > 15) {
                    context?.let {
                        liveManagerListAdapter.addFooterView(NoMoreBottomView(it, null))
                    }
                }
            }
        }
        AppMethodBeat.o(78285)
    }

    companion object {
        /**
         * type 1:房管 2:禁言 3:踢出
         */
        fun newInstance(type: Int): LiveManagerFragment {
            // The type travels in the arguments bundle, which initData2 reads back with a default
            // of 0.
            val fragment = LiveManagerFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
