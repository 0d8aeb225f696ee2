/*
 * Shows a paged, pull-to-refresh grid of chat rooms, two per row, under a header with a host
 * recommendation view, a subscription strip and an empty-collection notice. Empty and error
 * screens come from a StateLayout. Refresh and load-more gestures ask ChatRoomHomeLikeViewModel to
 * load, and its three LiveData streams come back through handler methods that bind the header,
 * replace or append grid items, and switch between content, empty and error states. The view
 * model's anchor being "0" marks a first page, and refreshData resets it. Most view lookups use
 * requireView(), so those methods must only run while the fragment's view exists.
 */
package com.elralix.chatroom.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.ChatRoomRouterHelper
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.home.adapter.ChatRoomHomeCollectionAdapter
import com.elralix.chatroom.home.listener.IChatRoomHomeRefreshListener
import com.elralix.chatroom.home.model.HomeProgrammeModel
import com.elralix.chatroom.home.model.HostRecommendModel
import com.elralix.chatroom.home.state.ChatRoomHomeErrorState
import com.elralix.chatroom.home.state.ChatRoomHomeLikeEmptyState
import com.elralix.chatroom.home.viewmodel.ChatRoomHomeLikeViewModel
import com.elralix.chatroom.home.widget.ChatRoomHomeBXHeader
import com.elralix.chatroom.home.widget.ChatRoomHomeFollowView
import com.elralix.chatroom.home.widget.ChatRoomHomeFooter
import com.elralix.chatroom.home.widget.ChatRoomHomeSubscriptionView
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.ui.base.BaseFragment
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.manager.StateEventListener
import com.velvatra.tracker.YppTracker

/**
 * Implements IChatRoomHomeRefreshListener so a parent can trigger onRefresh2, and reports
 * emptiness back through notifyParent when the parent is a ChatRoomHomeFragment.
 */
class ChatRoomHomeLikeFragment : BaseFragment(), IChatRoomHomeRefreshListener {
    /**
     * Rooms already in the grid, in order; handleRoomList clears it on a first page and checks
     * each later page against it to skip repeats.
     */
    private var roomInfoList: MutableList<ChatRoomListModel.RoomInfoModel> = mutableListOf()
    /**
     * Starts with no data and is bound to the grid in initView; bindHeader attaches the header on
     * its first call.
     */
    private var adapter: ChatRoomHomeCollectionAdapter = ChatRoomHomeCollectionAdapter(null)

    /**
     * Lazy, and scoped to this fragment through ViewModelProvider(this) rather than to the
     * activity.
     */
    private val likeViewModel: ChatRoomHomeLikeViewModel by lazy {
        ViewModelProvider(this).get(ChatRoomHomeLikeViewModel::class.java)
    }

    /**
     * Inflated once without a parent and reused, so every handler updates the same header
     * instance.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.chatroom_home_like_header_layout, null)
    }

    /**
     * Cleared after the first host recommendation, so notifyParent(true) for a missing
     * recommendation fires at most once per fragment instance.
     */
    private var firstLoad: Boolean = true

    /**
     * Read from the arguments in initView and sent as "tabType" in every tracking event and to the
     * header views.
     */
    private var tabName = ""

    companion object {
        /**
         * Both values go into the arguments bundle, but only tabName is read back in this class.
         */
        fun newInstance(tabId: Int, tabName: String): ChatRoomHomeLikeFragment {
            AppMethodBeat.i(8924);
            val fragment = ChatRoomHomeLikeFragment()
            val bundle = Bundle()
            bundle.putInt("tabId", tabId)
            bundle.putString("tabName", tabName)
            fragment.arguments = bundle
            AppMethodBeat.o(8924);
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_home_fragment_like;
    }

    override fun initView() {
        AppMethodBeat.i(8940);

        // Missing arguments or a missing key both give an empty string.
        tabName = arguments?.getString("tabName", "") ?: ""
        // The extra states must be registered before any showState call names them.
        setupStateLayout()
        // Only the BX app type gets the custom refresh header.
        if (ChatRoomModule.getAppTypeEnum() == ChatRoomModule.AppType.BX) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.setRefreshHeader(ChatRoomHomeBXHeader(context))
        }
        // Every app type except XXQ gets the custom footer.
        if (ChatRoomModule.getAppTypeEnum() != ChatRoomModule.AppType.XXQ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.setRefreshFooter(ChatRoomHomeFooter(context))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = GridLayoutManager(context, 2)
        }

        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))

        // Registers the refresh listeners and starts the first refresh; observers are attached
        // afterwards in observeViewModel.
        setupRefreshAndClick()

        observeViewModel()


        AppMethodBeat.o(8940);
    }

    private fun setupStateLayout() {
        AppMethodBeat.i(8940);
        requireView().findViewById<StateLayout>(R.id.stateLayout)
            ?.addState(ChatRoomHomeLikeEmptyState())
        requireView().findViewById<StateLayout>(R.id.stateLayout)
            ?.addState(ChatRoomHomeErrorState())

        requireView().findViewById<StateLayout>(R.id.stateLayout)
            ?.setStateEventListener(object : StateEventListener {
                // Events from the added states arrive by key: the error state's click shows the
                // content again and refreshes, and "goFeatured" calls notifyParent(false) and logs
                // a click.
                override fun onEvent(key: String?, view: View?) {
                    AppMethodBeat.i(8929);
                    if (key == "ChatRoomHomeNetErrorState_CLICK") {
                        showContent()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                            ?.autoRefresh()
                    } else if (key == "goFeatured") {
                        notifyParent(false)

                        val map = hashMapOf<String, String>()
                        map.put("tabType", tabName)
                        YppTracker.trackClickWithParams("ElementId-H38E4289", "PageId-D4B2E7EB", map)
                    }
                    AppMethodBeat.o(8929);
                }
            })


        AppMethodBeat.o(8940);
    }


    private fun setupRefreshAndClick() {
        AppMethodBeat.i(8940);
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Unlike onRefresh, this does not reset the anchor, so handleRoomList treats the
                // result as a later page unless the anchor is still "0".
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    AppMethodBeat.i(8927);
                    likeViewModel.loadLikeList()
                    AppMethodBeat.o(8927);
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    AppMethodBeat.i(8927);
                    refreshData()
                    AppMethodBeat.o(8927);
                }
            })

        // Starts the refresh animation, which reaches onRefresh and so refreshData for the first
        // load.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()

        adapter.setOnItemClickListener { adapter, view, position ->
            AppMethodBeat.i(8928);
            // A null adapter or null data gives -1, so the range below is empty and the click is
            // ignored.
            val curSize = adapter?.data?.size ?: -1
            if (position in 0 until curSize) {
                val roomInfo = adapter.data[position] as ChatRoomListModel.RoomInfoModel?
                roomInfo?.let {
                    // A non-empty chatroomSchema is opened as a route URI through ARouter;
                    // otherwise the room is entered by roomId. The click is tracked in both cases,
                    // with a null roomId sent as an empty string.
                    if (it.chatroomSchema?.isNotEmpty() == true) {
                        ARouter.getInstance().build(Uri.parse(it.chatroomSchema)).navigation()
                    } else {
                        ChatRoomRouterHelper.enterRoom(context, it.roomId)
                    }
                    val map = hashMapOf<String, String>()
                    map.put("tabType", tabName)
                    map.put("roomId", it.roomId ?: "")
                    YppTracker.trackClickWithParams("ElementId-BE732E4H", "PageId-D4B2E7EB", map)
                }
            }

            AppMethodBeat.o(8928);
        }

        AppMethodBeat.o(8940);
    }

    /**
     * 刷新
     */
    fun refreshData() {
        AppMethodBeat.i(8940);
        // Resetting the anchor makes isFirstPage() true, so the next roomList result replaces the
        // grid instead of appending.
        likeViewModel.anchor = "0"
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setEnableLoadMore(true)
        // Drops the no-more footer so showNoMoreView can add it again if the new list ends.
        adapter.removeAllFooterView()
        likeViewModel.loadLikeList()
        AppMethodBeat.o(8940);
    }

    /**
     * 视图绑定值
     */
    private fun observeViewModel() {
        AppMethodBeat.i(8940);
        // All three observers use viewLifecycleOwner, so they stop when the view is destroyed and
        // are not stacked when a new view is created.
        likeViewModel.hostRecommend.observe(viewLifecycleOwner, object : Observer<HostRecommendModel> {
            override fun onChanged(t: HostRecommendModel?) {
                AppMethodBeat.i(8932);
                handleHostRecommend(t)
                AppMethodBeat.o(8932);
            }
        })

        likeViewModel.programmeList
            .observe(viewLifecycleOwner, object : Observer<List<HomeProgrammeModel>> {
                override fun onChanged(t: List<HomeProgrammeModel>?) {
                    AppMethodBeat.i(8934);
                    handleProgrammes(t)
                    AppMethodBeat.o(8934);
                }
            })

        likeViewModel.roomList.observe(viewLifecycleOwner, object : Observer<List<ChatRoomListModel.RoomInfoModel>> {

            override fun onChanged(t: List<ChatRoomListModel.RoomInfoModel>?) {
                AppMethodBeat.i(8937);
                handleRoomList(t)
                AppMethodBeat.o(8937);
            }
        })

        AppMethodBeat.o(8940);
    }

    private fun handleHostRecommend(hostRecommend: HostRecommendModel?) {
        AppMethodBeat.i(8933);
        // Every host recommendation result, valid or not, switches to the content state, ends any
        // refresh at once and rebinds the header.
        showContent()
        bindHeader(hostRecommend)

        // On the first result only, a null or invalid recommendation reports the tab as empty to
        // the parent.
        if (firstLoad && (hostRecommend == null || !hostRecommend.isValid())) {
            notifyParent(true)
        }
        firstLoad = false

        AppMethodBeat.o(8933);
    }


    private fun handleProgrammes(programmes: List<HomeProgrammeModel>?) {
        AppMethodBeat.i(8935);
        // Looked up in the shared header; null or empty programmes hide the strip, otherwise it
        // gets the list and tabName.
        val subscriptionView = headerView.findViewById<ChatRoomHomeSubscriptionView>(R.id.subscriptionView)

        subscriptionView?.let {
            if (programmes.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.setTabData(programmes, tabName)
            }
        }
        AppMethodBeat.o(8935);
    }


    private fun handleRoomList(roomList: List<ChatRoomListModel.RoomInfoModel>?) {
        AppMethodBeat.i(8938);
        // A null list is treated as a failed load: the first page shows the error state, and a
        // later page only stops the load-more spinner.
        if (roomList == null) {
            if (isFirstPage()) {
                // 显示断网
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                showError()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?.finishLoadMore()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
            // Any non-empty page hides the empty-collection notice in the header.
            if (roomList!!.isNotEmpty()) {
                headerView.findViewById<View>(R.id.layoutCollectionEmpty)?.setViewGone(true)
                if (isFirstPage()) {
                    roomInfoList.clear()
                }
                // Example: on a later page, roomInfoList holds A and B and the page brings B and
                // C. Only C is kept, added to the adapter and appended to roomInfoList. Repeats
                // are decided by RoomInfoModel equality through contains.
                val newRoomList = mutableListOf<ChatRoomListModel.RoomInfoModel>()
                roomList!!.forEach {
                    if (!roomInfoList.contains(it)) {
                        newRoomList.add(it)
                    }
                }
                if (isFirstPage()) {
                    adapter.setNewData(newRoomList)
                } else {
                    adapter.addData(newRoomList)
                }
                roomInfoList.addAll(newRoomList)


                // Fills a short first page: with, say, 4 rooms and hasNoMoreData() false, one more
                // loadLikeList is posted to the grid's message queue.
                if (isFirstPage() && !hasNoMoreData() && adapter.data.size < 6) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.post(object :
                        Runnable {
                        override fun run() {
                            AppMethodBeat.i(8936);
                            likeViewModel?.loadLikeList()
                            AppMethodBeat.o(8936);
                        }
                    })

                }


                // When hasNoMoreData() is true, load-more is switched off and the no-more footer
                // is added; otherwise load-more stays on and the adapter's loading state is
                // closed.
                if (hasNoMoreData()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        ?.setEnableLoadMore(false)
                    showNoMoreView()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        ?.setEnableLoadMore(true)
                    adapter.loadMoreComplete()
                }
            } else {
                // An empty first page clears the grid. With neither a valid host recommendation
                // nor programmes, the whole empty state is shown; otherwise the header stays and
                // shows its empty-collection notice.
                if (isFirstPage()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        ?.setEnableLoadMore(false)
                    adapter.setNewData(null)
                    adapter.loadMoreComplete()

                    if (!likeViewModel.hasValidHostRecommend() && !likeViewModel.hasProgrammes()) {
                        showEmptyState()
                    } else {
                        showCollectionEmpty()
                    }
                } else {
                    // An empty later page ends paging and adds the no-more footer.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        ?.setEnableLoadMore(false)
                    showNoMoreView()
                }
            }
        }
        AppMethodBeat.o(8938);
    }

    private fun isFirstPage(): Boolean {
        AppMethodBeat.i(8943);
        // "0" is the anchor refreshData sets, so it marks the first page.
        val isFirst = likeViewModel.anchor == "0"
        AppMethodBeat.o(8943);
        return isFirst
    }

    private fun hasNoMoreData(): Boolean {
        AppMethodBeat.i(8943);
        val hasMore = likeViewModel.hasMore
        AppMethodBeat.o(8943);
        return hasMore
    }

    private fun showContent() {
        AppMethodBeat.i(8940);
        // finishRefresh(0) ends the refresh with no delay; "CoreState" is the state name used here
        // for the normal content.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<StateLayout>(R.id.stateLayout)?.showState("CoreState")
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setViewGone(false)
        AppMethodBeat.o(8940);
    }

    private fun showError() {
        AppMethodBeat.i(8940);
        // Clears the grid data as well as hiding the grid, so a retry starts from an empty list.
        requireView().findViewById<StateLayout>(R.id.stateLayout)?.showState("ChatRoomHomeErrorState")

        adapter.setNewData(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setViewGone(true)
        AppMethodBeat.o(8940);
    }

    private fun showEmptyState() {
        AppMethodBeat.i(8940);
        requireView().findViewById<StateLayout>(R.id.stateLayout)
            ?.showState("ChatRoomHomeLikeEmptyState")
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setViewGone(true)
        AppMethodBeat.o(8940);
    }

    /**
     * 绑定数据到HeaderView
     */
    private fun bindHeader(hostRecommend: HostRecommendModel?) {
        AppMethodBeat.i(8944);
        // The header is added only once, so later host recommendation results rebind it in place.
        if (adapter.headerLayoutCount == 0) {
            adapter.addHeaderView(headerView)
        }
        val followView = headerView.findViewById<ChatRoomHomeFollowView>(R.id.followView)
        val tvCollectTitle = headerView.findViewById<TextView>(R.id.tvCollectTitle)
        // The title is 16sp for the XXQ app type and 18sp otherwise, and is always drawn with fake
        // bold.
        tvCollectTitle.textSize = if(ChatRoomModule.getAppTypeEnum() == ChatRoomModule.AppType.XXQ) 16f else 18f
        tvCollectTitle.paint.setFakeBoldText(true)
        // The follow view is shown only for a non-null, valid recommendation, but it is bound in
        // every case, null included.
        followView.setViewVisible(hostRecommend != null && hostRecommend.isValid())
        followView.bindData(hostRecommend, tabName)
        AppMethodBeat.o(8944);
    }

    private fun showNoMoreView() {
        AppMethodBeat.i(8940);
        // Adds a footer only when there is none yet, so repeated end-of-list results never stack
        // footers.
        if (adapter.footerLayoutCount <= 0 && requireView().findViewById<RecyclerView>(R.id.recyclerView) != null) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.chatroom_home_no_more_view, null)
            adapter.addFooterView(view)
        }
        AppMethodBeat.o(8940);
    }

    private fun showCollectionEmpty() {
        AppMethodBeat.i(8940);
        // Hidden again by handleRoomList as soon as a non-empty page arrives.
        headerView.findViewById<View>(R.id.layoutCollectionEmpty)?.setViewVisible(true)
        AppMethodBeat.o(8940);
    }

    /**
     * Uses the nullable view, so it does nothing once the view is gone; autoRefresh is posted so
     * it runs after the scroll to the top.
     */
    override fun onRefresh2() {
        AppMethodBeat.i(8940);
        // 滚动到最顶部
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(8939);
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?.autoRefresh()
                AppMethodBeat.o(8939);
            }
        })
        AppMethodBeat.o(8940);
    }


    private fun notifyParent(empty: Boolean) {
        AppMethodBeat.i(8945);
        // Any parent other than ChatRoomHomeFragment, or no parent, makes this do nothing; any
        // throwable from the callback is caught and printed.
        try {
            val fm = parentFragment
            (fm as? ChatRoomHomeFragment)?.onUserVisibilityChanged(empty)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(8945);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(8940);
        super.onDestroyView()
        AppMethodBeat.o(8940);
    }
}
