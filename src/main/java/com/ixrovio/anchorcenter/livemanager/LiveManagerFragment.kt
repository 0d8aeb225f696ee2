/*
 * Shows a list of live managers from LiveManagerViewModel, lets the user remove a manager or open
 * their profile, and switches between the list, an empty message and an error view. A refresh runs
 * loadFirstPage, which asks the view model for data, and the rows come back through the managers
 * LiveData into LiveManagerListAdapter. A removal click stores the row in pendingRemovals and
 * calls removeManager. The removedPosition LiveData later reports the position, and the row is
 * then found again by uid and dropped. loadSuccess reporting false brings up the error view
 * through showLoadStatus.
 */
package com.ixrovio.anchorcenter.livemanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.anchorcenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.basemoments.util.PackageUtils
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.paradigm.dataview.ListUtil
import com.velvatra.paradigm.dataview.LoadingView
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener

class LiveManagerFragment : BaseFragment() {

    companion object {
        /**
         * The fragment gets an empty, non-null argument bundle, so it carries no keys.
         */
        fun newInstance(): LiveManagerFragment {
            val args = Bundle()
            val fragment = LiveManagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until initViewModel runs, and every use goes through a safe call, so any earlier
     * use does nothing.
     */
    private var viewModel: LiveManagerViewModel? = null

    private var listAdapter: LiveManagerListAdapter? = null

    private var loadingView: LoadingView? = null

    var page: String? = "0"

    /**
     * Rows waiting for a removed-position result, keyed by the position sent with the request.
     */
    private val pendingRemovals = HashMap<Int, LiveManagerInfo>()


    override fun initViewModel() {
        super.initViewModel()
        // Scoped to the fragment rather than its view, so the view model and its LiveData values
        // outlive view recreation; removedPosition can already hold a value when a new view
        // observes it.
        viewModel = ViewModelProvider(this).get(LiveManagerViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.anchorcenter_fragment_live_manager

    /**
     * The adapter and loading view must exist before observeViewModel, because the observers write
     * to listAdapter and loadingView as soon as a held value is delivered.
     */
    override fun initData2() {
        super.initData2()
        initRecyclerView()
        view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.S(refreshLoadMoreListener)
        observeViewModel()
    }

    override fun onDestroyView() {
        // Mirrors the S call in initData2 with null before the base class tears the view down.
        view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.S(null)
        super.onDestroyView()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The loading view's retry handler makes this same o() call.
        view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.o()
    }

    private val itemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position]
                // A row of any other type ends the click with no action.
                val liveManagerInfo = item as? LiveManagerInfo ?: return@OnItemChildClickListener
                if (view.id == R.id.tvRelieve) {
                    // The row is kept so the result can be matched by uid even if rows move. A
                    // second click at the same position before its result arrives replaces the
                    // first entry.
                    pendingRemovals[position] = liveManagerInfo
                    viewModel?.removeManager(liveManagerInfo.uid, position)
                } else if (view.id == R.id.ivPanelItem) {
                    // Each app package opens its own user detail page
                    if (PackageUtils.instance.isAlternatePackage) {
                        // Both routes pass the uid, and only this one adds businessSource.
                        ARouter.getInstance().build("/user/detail")
                                .withString("uid", liveManagerInfo.uid)
                                .withString("businessSource", "PageId-H89A69BG")
                                .navigation()
                    } else {
                        ARouter.getInstance().build("/userCenter/personal/detail")
                                .withString("uid", liveManagerInfo.uid)
                                .navigation()
                    }
                }
            }

    private val refreshLoadMoreListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Callbacks can arrive when the fragment is not attached, and the view lookups below
            // would then find nothing.
            if (!isAdded) return
            page = "0"
            view?.findViewById<RecyclerView>(R.id.rlvLiveManager)?.visibility = View.VISIBLE
            (loadingView as? View)?.visibility = View.GONE
            loadFirstPage()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            if (!isAdded) return
            view?.findViewById<RecyclerView>(R.id.rlvLiveManager)?.visibility = View.VISIBLE
            (loadingView as? View)?.visibility = View.GONE
        }
    }

    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(requireContext())
                .inflate(R.layout.anchorcenter_list_empty_view, null, false)
        val tvDescription = emptyView.findViewById<TextView>(R.id.tvEmptyDescription)
        tvDescription.text = "你还没有设置房管"
        return emptyView
    }

    private fun initRecyclerView() {
        listAdapter = LiveManagerListAdapter(null)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rlvLiveManager)
        recyclerView?.adapter = listAdapter
        listAdapter?.apply {
            setOnItemChildClickListener(itemChildClickListener)
            bindToRecyclerView(recyclerView)
            setEmptyView(createEmptyView())
            // The empty view is registered but off, so the message does not appear before the
            // first result; the managers observer turns it on for null or empty data.
            isUseEmpty(false)
        }
        initLoadingView()
    }

    private fun initLoadingView() {
        loadingView = DefaultLoadingView(requireContext())
        loadingView?.setRetryHandler {
            requireView().findViewById<SmartRefreshLayout>(R.id.sRefreshLayout).o()
        }
        val rlRoomInfoParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rlRoomInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val contentLayout = requireView().findViewById<RelativeLayout>(R.id.content_layout)
        contentLayout.addView(loadingView as View, rlRoomInfoParams)
    }

    private fun observeViewModel() {
        // Each delivery ends the refresh, toggles the empty view and replaces all rows. For
        // example, an empty list turns the empty view on and then sets no rows, so only the
        // message shows.
        viewModel?.managers?.observe(viewLifecycleOwner, Observer {
            finishRefreshAndLoadMore()
            if (it.isNullOrEmpty()) {
                listAdapter?.isUseEmpty(true)
            } else {
                listAdapter?.isUseEmpty(false)
            }
            listAdapter?.setNewData(it)

        })
        // A position already held from an earlier view has been applied, so its redelivery is skipped.
        var skipStale = viewModel?.removedPosition?.value != null
        viewModel?.removedPosition?.observe(viewLifecycleOwner, Observer {
            if (skipStale) {
                skipStale = false
                return@Observer
            }
            // Null or unknown positions are ignored; the row clicked for that position is removed.
            it?: return@Observer
            // Removing the entry means each pending row is used once. Example: a click at position
            // 2 on uid "a" is followed by a refresh that moves "a" to index 0; result 2 finds "a",
            // so index 0 is removed.
            val pending = pendingRemovals.remove(it) ?: return@Observer
            val index = listAdapter?.data?.indexOfFirst { info -> info.uid == pending.uid } ?: -1
            // The row may already be gone, for instance after a refresh, and then nothing changes.
            if (index < 0) return@Observer
            listAdapter?.remove(index)
            // The empty view comes back only once the last row is removed.
            listAdapter?.isUseEmpty(listAdapter?.data?.size == 0)
            listAdapter?.notifyDataSetChanged()

        })
        observeLoadStatus()
    }

    private fun loadFirstPage() {
        // The result arrives later through the managers and loadSuccess observers, not from this
        // call.
        viewModel?.loadManagers()
        view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.L(false)
    }

    /**
     * Both successful deliveries and failed loads pass through here.
     */
    private fun finishRefreshAndLoadMore() {
        view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.u()
        view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.A()
    }

    private fun observeLoadStatus() {
        viewModel?.loadSuccess?.observe(viewLifecycleOwner, Observer { showLoadStatus(it) })
    }


    // The error state is shown only when the list has no data yet
    private fun showLoadStatus(isNotFail: Boolean?) {
        // Null and true leave the screen as it is; only false is handled.
        isNotFail?.let {
            if (!it) {
                finishRefreshAndLoadMore()
                // Rows already shown are kept after a failed refresh, with no error view.
                if (ListUtil.isNotEmpty(listAdapter?.data)) {
                    return
                }
                // With nothing listed, the loading view's error state replaces the list, and its
                // retry handler can start loading again.
                loadingView?.setErrorState(null)
                (loadingView as View).visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.rlvLiveManager)?.visibility = View.GONE
                view?.findViewById<SmartRefreshLayout>(R.id.sRefreshLayout)?.L(false)
            }
        }
    }
}
