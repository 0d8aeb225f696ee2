/*
 * Shows one chat-room home tab with a banner, a row of rank avatars and four content sections.
 * Pull-to-refresh, the initial auto-refresh and onRefresh2 all lead to loadDataFromViewModel,
 * which asks the view model for data. Results come back through three LiveData observers that bind
 * the views. bindFeatured alone ends the refresh and chooses between the content, empty and error
 * states of the StateLayout. The observers attach only when viewModel already exists as initView
 * runs, so a null viewModel leaves the screen without any bound data.
 */
package com.elralix.chatroom.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.accountservice.AccountService
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.home.listener.IChatRoomHomeRefreshListener
import com.elralix.chatroom.home.model.ChatRoomHomeFeaturedModel
import com.elralix.chatroom.home.state.ChatRoomHomeEmptyState
import com.elralix.chatroom.home.state.ChatRoomHomeErrorState
import com.elralix.chatroom.home.viewmodel.ChatRoomHomeFeaturedVM
import com.elralix.chatroom.home.widget.ChatRoomHomeBXHeader
import com.elralix.chatroom.home.widget.ChatRoomHomeFMView
import com.elralix.chatroom.home.widget.ChatRoomHomeHostView
import com.elralix.chatroom.home.widget.ChatRoomHomeRecomView
import com.elralix.chatroom.home.widget.ChatRoomHomeSongView
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.model.home.data.ChatRoomBannerModel
import com.elralix.model.home.data.GroupTopModel
import com.elralix.ui.base.BaseFragment
import com.elralix.zedui.widget.newbanner.Banner
import com.elralix.zedui.widget.newbanner.BannerImageLoader
import com.elralix.zedui.widget.newbanner.OnBannerListener
import com.elralix.zedui.widget.newbanner.Transformer
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.manager.StateEventListener
import com.velvatra.tracker.YppTracker

class ChatRoomHomeFeaturedFragment : BaseFragment(), IChatRoomHomeRefreshListener {

    companion object {
        /**
         * Stores the tab id and name in the arguments bundle, and initView reads them back under
         * the same keys.
         */
        fun newInstance(tabId: Int, tabName: String): ChatRoomHomeFeaturedFragment {
            AppMethodBeat.i(8872)
            return ChatRoomHomeFeaturedFragment().apply {
                arguments = Bundle().apply {
                    putInt("tabId", tabId)
                    putString("tabName", tabName)
                }
            }.also { AppMethodBeat.o(8872) }
        }
    }

    // View references
    private var stateLayout: StateLayout? = null
    private var recomView: ChatRoomHomeRecomView? = null
    private var hostView: ChatRoomHomeHostView? = null
    private var fmView: ChatRoomHomeFMView? = null
    private var songView: ChatRoomHomeSongView? = null
    private var noMoreView: View? = null
    private var flFmView: FrameLayout? = null

    // ViewModel
    private var viewModel: ChatRoomHomeFeaturedVM? = null

    // Tab info
    private var tabId: Int = 0
    private var tabName: String = ""

    /**
     * The when has no else branch, so each app type needs its own layout case here.
     */
    override fun getLayoutId(): Int {
        AppMethodBeat.i(8886)
        val layoutId = when (ChatRoomModule.getAppType()) {
            ChatRoomModule.AppType.BX -> R.layout.chatroom_home_featured_bx_layout
            ChatRoomModule.AppType.YUER -> R.layout.chatroom_home_featured_yuer_layout
            ChatRoomModule.AppType.XXQ -> R.layout.chatroom_home_featured_xxq_layout
        }
        AppMethodBeat.o(8886)
        return layoutId
    }

    /**
     * AndroidViewModelFactory.create builds a new instance on each call and does not keep it in
     * the fragment's ViewModelStore. When activity is null, viewModel stays null and every later
     * viewModel?. call does nothing.
     */
    override fun initViewModel() {
        AppMethodBeat.i(8887)
        activity?.application?.let { application ->
            viewModel = ViewModelProvider.AndroidViewModelFactory(application)
                .create(ChatRoomHomeFeaturedVM::class.java)
        }
        AppMethodBeat.o(8887)
    }

    override fun initView() {
        AppMethodBeat.i(8887)
        // Get arguments
        arguments?.let {
            // Missing arguments fall back to tab id 0 and an empty tab name, which the tracking
            // events then send as "tabType".
            tabId = it.getInt("tabId", 0)
            tabName = it.getString("tabName", "")
        }

        // Initialize views
        recomView = view?.findViewById(R.id.recomView)
        hostView = view?.findViewById(R.id.hostView)
        fmView = view?.findViewById(R.id.fmView)
        flFmView = view?.findViewById(R.id.flFmView)
        songView = view?.findViewById(R.id.songView)
        noMoreView = view?.findViewById(R.id.noMoreView)
        stateLayout = view?.findViewById(R.id.stateLayout)

        // Initialize state layout
        stateLayout?.apply {
            // These two states sit alongside "CoreState", and the show* methods switch between all
            // three by name string.
            addState(ChatRoomHomeEmptyState())
            addState(ChatRoomHomeErrorState())
            setStateEventListener(object : StateEventListener {
                override fun onEvent(eventName: String?, param: View?) {
                    AppMethodBeat.i(8875)
                    // On a click in the error state, the content sections are hidden and the core
                    // state is shown before autoRefresh runs. That call reaches onRefresh and
                    // reloads all data.
                    if (eventName == "ChatRoomHomeNetErrorState_CLICK") {
                        showCoreStateView()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                    }
                    AppMethodBeat.o(8875)
                }
            })
        }

        // Setup BX header
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.BX) {
            // Only the BX app type replaces the default refresh header.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setRefreshHeader(ChatRoomHomeBXHeader(requireContext()))
        }

        // Dispatch order click listener
        view?.findViewById<ConstraintLayout>(R.id.dispatchLayout)?.setOnClickListener {
            // Opens the dispatch-order route and records the current tab name with the click.
            ARouter.getInstance().build("/bxchatroom/dispatchorder").navigation()
            val props = HashMap<String, String>().apply {
                put("tabType", tabName)
            }
            YppTracker.trackEvent("ElementId-C763EC25", "PageId-D4B2E7EB", props)
        }

        // Observe ViewModel
        observeViewModel()

        // Setup refresh
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(8876)
                AppMethodBeat.o(8876)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(8876)
                // Every pull-to-refresh reloads banners, group top and featured data together.
                loadDataFromViewModel()
                AppMethodBeat.o(8876)
            }
        })

        // Initial load
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        AppMethodBeat.o(8887)
    }

    /**
     * Scrolls the content back to the top, then posts the refresh to the view's message queue so
     * it starts after the scroll has been applied.
     */
    override fun onRefresh2() {
        AppMethodBeat.i(8887)
        view?.findViewById<ScrollView>(R.id.featureContainer)?.apply {
            scrollTo(0, 0)
            post { view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh() }
        }
        AppMethodBeat.o(8887)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(8887)
        // Observe banner data
        viewModel?.bannerList?.observe(viewLifecycleOwner, object : Observer<List<ChatRoomBannerModel>?> {
            override fun onChanged(bannerModels: List<ChatRoomBannerModel>?) {
                AppMethodBeat.i(8878)
                bindBanners(bannerModels)
                AppMethodBeat.o(8878)
            }
        })

        // Observe group top data
        viewModel?.groupTop?.observe(viewLifecycleOwner, GroupTopObserver())

        // Observe featured data
        viewModel?.featuredModel?.observe(viewLifecycleOwner, object : Observer<ChatRoomHomeFeaturedModel?> {
            override fun onChanged(featuredModel: ChatRoomHomeFeaturedModel?) {
                AppMethodBeat.i(8883)
                bindFeatured(featuredModel)
                AppMethodBeat.o(8883)
            }
        })
        AppMethodBeat.o(8887)
    }

    /**
     * A null or empty list, or a missing banner view, leaves the banner as it was. The click
     * handler reads b[position] from the list passed into this call, so positions follow that
     * list's order.
     */
    private fun bindBanners(b: List<ChatRoomBannerModel>?) {
        AppMethodBeat.i(8879)
        val banner: Banner? = view?.findViewById(R.id.banner_layout)
        if (b != null && !b.isNullOrEmpty() && banner != null) {
            banner.setImageLoader(BannerImageLoader())
            banner.setBannerAnimation(Transformer.Default)
            banner.setDelayTime(6)
            // A null foregroundUrl is replaced by the default drawable resource id, so the list
            // can mix strings and ints. For example, [url, null] becomes [url,
            // R.drawable.chatroom_home_default_image].
            banner.setImages(b.map { it.foregroundUrl ?: R.drawable.chatroom_home_default_image }.toMutableList())
            banner.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    AppMethodBeat.i(8877)
                    ARouter.getInstance().build(b[position].scheme).navigation(activity)
                    val props = HashMap<String, String>().apply {
                        put("tabType", tabName)
                        put("index", position.toString())
                    }
                    YppTracker.trackEvent("ElementId-CE332FAD", "PageId-D4B2E7EB", props)
                    AppMethodBeat.o(8877)
                }
            })
            banner.start()
        }
        AppMethodBeat.o(8879)
    }

    /**
     * A null model shows the error state. If any of the four sections is valid, each section's
     * visibility follows its own isValid and the core state is shown. If none is valid, the empty
     * state is shown. Example: only songRecommendModel valid gives recomView, hostView and
     * flFmView hidden, songView and noMoreView visible, and CoreState shown.
     */
    private fun bindFeatured(featuredModel: ChatRoomHomeFeaturedModel?) {
        AppMethodBeat.i(8884)
        if (featuredModel == null) {
            showErrorStateView()
        } else if (featuredModel.recommendModel?.isValid() == true
            || featuredModel.hostRecommendModel?.isValid() == true
            || featuredModel.fmSubjectRecommendModel?.isValid() == true
            || featuredModel.songRecommendModel?.isValid() == true) {

            recomView?.let {
                it.setViewVisible(featuredModel.recommendModel?.isValid() == true)
                it.setData(featuredModel.recommendModel)
            }

            hostView?.let {
                it.setViewVisible(featuredModel.hostRecommendModel?.isValid() == true)
                it.setData(featuredModel.hostRecommendModel)
            }

            // fmView always receives the data, but visibility is switched on its wrapper flFmView,
            // which is also the view hideContentViews hides.
            fmView?.setData(featuredModel.fmSubjectRecommendModel)
            flFmView?.setViewVisible(featuredModel.fmSubjectRecommendModel?.isValid() == true)

            songView?.let {
                it.setViewVisible(featuredModel.songRecommendModel?.isValid() == true)
                it.setData(featuredModel.songRecommendModel)
            }

            // The end-of-list footer shows whenever at least one section has content.
            noMoreView?.setViewVisible(true)
            stateLayout?.showState("CoreState")

        } else {
            // No valid data, show empty state
            noMoreView?.setViewVisible(false)
            showEmptyStateView()
        }

        // Runs on every branch, so the refresh spinner stops after content, empty or error alike.
        // Banner and group-top results never end the refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        AppMethodBeat.o(8884)
    }

    /**
     * The XXQ app type skips the banner request, so bindBanners gets no data from this method for
     * that type. All three results arrive later through the observers, not as return values.
     */
    private fun loadDataFromViewModel() {
        AppMethodBeat.i(8887)
        // Load banners if not XXQ
        if (ChatRoomModule.getAppType() != ChatRoomModule.AppType.XXQ) {
            viewModel?.loadBanners()
        }

        // Load group top data
        viewModel?.loadGroupTop()

        // Load featured data
        viewModel?.loadFeatured()
        AppMethodBeat.o(8887)
    }

    /**
     * Switches to the empty state by name, then hides every content section.
     */
    private fun showEmptyStateView() {
        AppMethodBeat.i(8887)
        stateLayout?.showState("ChatRoomHomeEmptyState")
        hideContentViews()
        AppMethodBeat.o(8887)
    }

    /**
     * Switches to the error state by name, then hides every content section.
     */
    private fun showErrorStateView() {
        AppMethodBeat.i(8887)
        stateLayout?.showState("ChatRoomHomeErrorState")
        hideContentViews()
        AppMethodBeat.o(8887)
    }

    /**
     * Hides all five content sections. bindFeatured turns each one back on individually when its
     * data is valid.
     */
    private fun hideContentViews() {
        AppMethodBeat.i(8887)
        recomView?.setViewGone(true)
        hostView?.setViewGone(true)
        flFmView?.setViewGone(true)
        songView?.setViewGone(true)
        noMoreView?.setViewGone(true)
        AppMethodBeat.o(8887)
    }

    /**
     * Used before a retry, so the core state appears with every section hidden until bindFeatured
     * shows the valid ones again.
     */
    private fun showCoreStateView() {
        AppMethodBeat.i(8887)
        hideContentViews()
        stateLayout?.showState("CoreState")
        AppMethodBeat.o(8887)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(8887)
        super.onDestroyView()
        AppMethodBeat.o(8887)
    }

    /**
     * An inner class so it can reach the fragment's view and tabName.
     */
    private inner class GroupTopObserver : Observer<GroupTopModel?> {
        override fun onChanged(groupTopModel: GroupTopModel?) {
            AppMethodBeat.i(8881)
            bindTopRanks(groupTopModel)
            AppMethodBeat.o(8881)
        }

        /**
         * A null model leaves the avatars and the click listener as they were. The array is
         * reversed before indexing: avatars [a, b, c] become [c, b, a], so rankIv1 shows c,
         * rankIv2 shows b and rankIv3 shows a. With [a, b], rankIv1 shows b and rankIv2 shows a.
         */
        private fun bindTopRanks(groupTopModel: GroupTopModel?) {
            AppMethodBeat.i(8882)
            if (groupTopModel != null) {
                val topRanks: Array<String> = groupTopModel.avatars
                topRanks.reverse()
                val schema = groupTopModel.schema
                val mRankIv1: ImageView? = view?.findViewById(R.id.rankIv1)
                val mRankIv2: ImageView? = view?.findViewById(R.id.rankIv2)
                val mRankIv3: ImageView? = view?.findViewById(R.id.rankIv3)

                mRankIv3?.let {
                    // Each rank slot loads only when the array has enough entries. With two
                    // avatars, rankIv3 is cleared rather than keeping whatever image it last
                    // showed.
                    if (topRanks.size >= 3) {
                        ImageLoader.loadCircleBorderUrlWithPlaceholder(
                            topRanks[2],
                            it,
                            1.0f,
                            Color.WHITE,
                            R.drawable.chatroom_home_common_avatar
                        )
                    } else {
                        it.setImageDrawable(null)
                    }
                }

                mRankIv2?.let {
                    if (topRanks.size >= 2) {
                        ImageLoader.loadCircleBorderUrlWithPlaceholder(
                            topRanks[1],
                            it,
                            1.0f,
                            Color.WHITE,
                            R.drawable.chatroom_home_common_avatar
                        )
                    } else {
                        it.setImageDrawable(null)
                    }
                }

                // An empty avatar array clears rankIv1 too, so all three slots end up blank.
                mRankIv1?.let {
                    if (topRanks.isNotEmpty()) {
                        ImageLoader.loadCircleBorderUrlWithPlaceholder(
                            topRanks[0],
                            it,
                            1.0f,
                            Color.WHITE,
                            R.drawable.chatroom_home_common_avatar
                        )
                    } else {
                        it.setImageDrawable(null)
                    }
                }

                // Each emission replaces the click listener, so it always navigates to the most
                // recent schema. A user who is not logged in is sent to login, and no navigation
                // or tracking happens.
                view?.findViewById<View>(R.id.rankLayout)?.setOnClickListener {
                    val accountService = AccountService.getInstance()
                    if (!accountService.isLoggedIn()) {
                        AccountService.getInstance().login()
                        return@setOnClickListener
                    }

                    ARouter.getInstance().build(schema).navigation()
                    val prop = HashMap<String, String>().apply {
                        put("tabType", tabName)
                    }
                    YppTracker.trackEvent("ElementId-7BCGC5B8", "PageId-D4B2E7EB", prop)
                }
            }
            AppMethodBeat.o(8882)
        }
    }
}
