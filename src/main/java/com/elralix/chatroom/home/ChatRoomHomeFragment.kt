/*
 * Hosts the chat room home screen: it loads a tab list from a view model, turns it into a tab bar
 * and a pager of child fragments, and swaps between loading, empty, error and content layouts.
 * onAttach reads the target tab from the arguments and creates the view model, and initView builds
 * the views and starts observing. Each tab list that arrives decides the state shown and, when it
 * differs from the last one, rebuilds both the tab bar and the pager. currentPageIndex and
 * currentTabName are shared by the pager, the tab bar, click tracking and the refresh gesture, and
 * are kept in step on every page change.
 */
package com.elralix.chatroom.home

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.entity.ChatRoomTabListModel
import com.elralix.chatroom.home.listener.IChatRoomHomeRefreshListener
import com.elralix.chatroom.home.state.ChatRoomHomeEmptyState
import com.elralix.chatroom.home.state.ChatRoomHomeErrorState
import com.elralix.chatroom.home.state.ChatRoomHomeLoadingState
import com.elralix.chatroom.home.viewmodel.ChatRoomHomeViewModel
import com.elralix.chatroom.home.widget.ChatRoomHomeTabIndicator
import com.elralix.chatroom.home.widget.OnDoubleClickListener
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.CommonUtils
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.base.BaseFragmentStatePagerAdapter
import com.elralix.ui.widget.viewpager.NoScrollViewPager
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.manager.StateEventListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Tab fragment for the chat room home page; the shown layout depends on
 * ChatRoomModule.getAppType().
 */
@PageId(name = "PageId-D4B2E7EB")
class ChatRoomHomeFragment : BaseFragment() {

    /**
     * Stays null when onAttach gets a non-Activity context, in which case every viewModel?. call
     * is skipped and the loading layout is never replaced.
     */
    private var viewModel: ChatRoomHomeViewModel? = null
    /**
     * Last tab list that was applied, empty until the first non-empty list arrives; it outlives
     * onDestroyView, so a recreated view rebuilds from it at once.
     */
    private var homeTabModels: List<ChatRoomTabListModel> = emptyList()
    // 当前页面的索引
    private var currentPageIndex: Int = 0
    // 选中的tab
    var currentTabName: String = ""

    /**
     * Like each method here, this block opens with an i call and closes with an o call that carry
     * the same number; early returns call o first so every i is matched.
     */
    init {
        AppMethodBeat.i(8912)
        AppMethodBeat.o(8912)
    }

    /**
     * Tab id from the arguments; -1 means no target id was given.
     */
    private var templateId = -1

    companion object {

        const val PAGE_LIMIT = 100

        /**
         * Ids 0 and 20 get a featured page, ids 29 and 30 get a like page, and any other id gets a
         * generic page.
         */
        private const val TAB_ID_RECOMMEND = 0 //推荐
        private const val TAB_ID_HOT = 20 //热门
        private const val TAB_ID_LIKE = 30 //喜欢
        private const val TAB_ID_LIKE_ALT = 29 //喜欢


        @JvmStatic
        fun newInstance(): ChatRoomHomeFragment {
            AppMethodBeat.i(8890)
            val chatRoomHomeFragment = ChatRoomHomeFragment()
            AppMethodBeat.o(8890)
            return chatRoomHomeFragment
        }

        /**
         * Stores the target tab under the keys "templateId" and "templateName", which are read
         * back both in onAttach and in onUserVisibilityChanged.
         */
        @JvmStatic
        fun newInstanceWithTab(tabId: Int, curTabName: String): ChatRoomHomeFragment {
            AppMethodBeat.i(8891)
            val chatRoomHomeFragment = ChatRoomHomeFragment()
            val bundle = Bundle()
            bundle.putInt("templateId", tabId)
            bundle.putString("templateName", curTabName)
            chatRoomHomeFragment.arguments = bundle
            AppMethodBeat.o(8891)
            return chatRoomHomeFragment

        }
    }

    /**
     * The argument values are copied into fields so initViewPager can resolve the starting tab
     * once the list arrives.
     */
    override fun onAttach(context: Context) {
        AppMethodBeat.i(8913)
        super.onAttach(context)
        arguments?.apply {
            templateId = this.getInt("templateId", -1)
            currentTabName = this.getString("templateName", "")
        }
        // AndroidViewModelFactory.create builds a new instance on each attach rather than one kept
        // by a ViewModelStore.
        if (context is Activity) {
            viewModel = ViewModelProvider.AndroidViewModelFactory
                    .getInstance(context.application)
                    .create(ChatRoomHomeViewModel::class.java)
        }
        AppMethodBeat.o(8913)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_home_layout
    }

    /**
     * The state layout must have its states registered before showLoadingState can show one; the
     * tab and pager setup does nothing while homeTabModels is empty, and only builds here when the
     * view is recreated with a list kept from before.
     */
    override fun initView() {
        AppMethodBeat.i(8912)
        super.initView()
        // The status bar spacer is visible only for the YUER app type, and its height is set to
        // the status bar height.
        requireView().findViewById<View>(R.id.view_status_bar_place).setViewGone(ChatRoomModule.getAppType() != ChatRoomModule.AppType.YUER)
        requireView().findViewById<View>(R.id.view_status_bar_place).layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        initStateLayout()
        initViewByAppType()
        showLoadingState()
        initTabLayout()
        initViewPager()
        observeViewModel()
        AppMethodBeat.o(8912)
    }

    /**
     * Registers the three states that the show methods switch between by name.
     */
    private fun initStateLayout() {
        AppMethodBeat.i(8912)
        requireView().findViewById<StateLayout>(R.id.stateLayout).apply {
            addState(ChatRoomHomeLoadingState())
            addState(ChatRoomHomeEmptyState())
            addState(ChatRoomHomeErrorState())
            setStateEventListener(object : StateEventListener {
                override fun onEvent(state: String?, view: View?) {
                    AppMethodBeat.i(8893)
                    // A click on the error state shows loading again and asks the view model for
                    // the tabs, so the tabList observer decides the next state.
                    if (state == "ChatRoomHomeNetErrorState_CLICK") {
                        showLoadingState()
                        viewModel?.loadTabs()
                    }
                    AppMethodBeat.o(8893)
                }
            })
        }
        AppMethodBeat.o(8912)
    }

    /**
     * Each app type gets its own header: BX shows its title bar with back, search and create
     * buttons, YUER shows a search button, XXQ hides the gradient background, and other types keep
     * the layout as it is.
     */
    private fun initViewByAppType() {
        AppMethodBeat.i(8912)
        ChatRoomModule.getAppType()?.also {
            when (it) {
                ChatRoomModule.AppType.BX -> {
                    val bxTitleLayout = requireView().findViewById<ConstraintLayout>(R.id.bxTitleLayout)
                    bxTitleLayout.setViewVisible(true)
                    CommonUtils.applyIconTypeface(requireView().findViewById<TextView>(R.id.ivBack))
                    CommonUtils.applyIconTypeface(requireView().findViewById<TextView>(R.id.ivCreateRoom))
                    CommonUtils.applyIconTypeface(requireView().findViewById<TextView>(R.id.tvSearchRoom))
                    requireView().findViewById<TextView>(R.id.ivBack).setOnClickListener {
                        isTabListReady()
                        activity?.finish()
                        trackTabClick("ElementId-C938CG6A")
                    }

                    requireView().findViewById<TextView>(R.id.tvSearchRoom).setOnClickListener {
                        ARouter.getInstance().build("/bxchatroom/search")
                                .navigation()
                        trackTabClick("ElementId-4562525B")
                    }

                    // Create-room click opens "/chatroom/enter" with ENTER_TYPE 0; the button's
                    // visibility is driven by the yuerEnabled observer.
                    requireView().findViewById<TextView>(R.id.ivCreateRoom).setOnClickListener {
                        ARouter.getInstance().build("/chatroom/enter")
                                .withInt("ENTER_TYPE", 0)
                                .navigation()
                        trackTabClick("ElementId-D7F7ED8A")
                    }
                }
                ChatRoomModule.AppType.YUER -> {
                    CommonUtils.applyIconTypeface(requireView().findViewById<TextView>(R.id.tvYuerSearch))
                    requireView().findViewById<TextView>(R.id.tvYuerSearch).setViewVisible(true)
                    requireView().findViewById<TextView>(R.id.tvYuerSearch).setOnClickListener {
                        ARouter.getInstance()
                                .build("/container/search")
                                .navigation()
                    }
                }
                ChatRoomModule.AppType.XXQ -> {
                    val gradientBg = requireView().findViewById<View>(R.id.gradientBg)
                    gradientBg.setViewGone(true)
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(8912)
    }

    private fun isTabListReady(): Boolean {
        return homeTabModels.isNotEmpty()
    }

    /**
     * Logs a click under this page id, with tabType set to the name of the tab the user is on.
     */
    private fun trackTabClick(elementId: String) {
        AppMethodBeat.i(8911)
        val map: HashMap<String, String> = HashMap()
        map["tabType"] = getTabTypeName()
        YppTracker.trackClickWithParams(elementId, "PageId-D4B2E7EB", map)
        AppMethodBeat.o(8911)
    }

    /**
     * Returns "" before any tabs exist; otherwise it relies on currentPageIndex being kept within
     * range by initViewPager.
     */
    private fun getTabTypeName(): String {
        AppMethodBeat.i(8914)
        if (homeTabModels.isEmpty()) {
            AppMethodBeat.o(8914)
            return ""
        }
        val tabShowName = homeTabModels[currentPageIndex].tabShowName
        AppMethodBeat.o(8914)
        return tabShowName
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again in the next initView.
     */
    private fun observeViewModel() {
        AppMethodBeat.i(8912)
        viewModel?.apply {
            tabList?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                AppMethodBeat.i(8908)
                // A null list shows the error state, an empty list shows the empty state, and any
                // other list shows content.
                when {
                    it == null -> {
                        showErrorState()
                    }
                    it.isEmpty() -> {
                        showEmptyState()
                    }
                    else -> {
                        // The tab bar and pager are rebuilt only when the list changed, so a
                        // reload that returns the same tabs keeps the current pages and their
                        // fragments.
                        if (!isSameTabList(it)) {
                            homeTabModels = it
                            initTabLayout()
                            initViewPager()
                        }
                        showContentState()
                    }
                }
                AppMethodBeat.o(8908)
            })
        }
        viewModel?.yuerEnabled?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            AppMethodBeat.i(8910)
            it?.apply {
                requireView().findViewById<TextView>(R.id.ivCreateRoom).setViewVisible(it)
            }
            AppMethodBeat.o(8910)
        })
        // The loads start only after the observers are registered, so the observers receive their
        // results.
        viewModel?.loadTabs()
        // Only BX shows the create-room button, so only BX asks whether it should be visible.
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.BX) {
            viewModel?.loadYuerEnabled()
        }
        AppMethodBeat.o(8912)
    }


    /**
     * Builds the MagicIndicator navigator from homeTabModels; the adapter reads the list each time
     * it is asked, so it must be rebuilt when the list is replaced.
     */
    private fun initTabLayout() {
        AppMethodBeat.i(8912)
        if (homeTabModels.isEmpty()) {
            AppMethodBeat.o(8912)
            return
        }
        CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getIndicator(context: Context?): IPagerIndicator? {
                    AppMethodBeat.i(8898)
                    val indicator = ChatRoomHomeTabIndicator(context)
                    AppMethodBeat.o(8898)
                    return indicator
                }

                // Each title reads the tab name at its index and switches the pager through its
                // touch listener instead of a plain click listener.
                override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                    AppMethodBeat.i(8899)
                    val commonPagerTitleView = CommonPagerTitleView(context)
                    commonPagerTitleView.apply {
                        setContentView(if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ)
                            R.layout.chatroom_home_xxq_tab_indicator else R.layout.chatroom_home_tab_indicator)
                        val tabTitleView = findViewById<TextView>(R.id.tvTabName)
                        tabTitleView.text = homeTabModels[index].tabShowName
                        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            override fun onEnter(p0: Int, p1: Int, p2: Float, p3: Boolean) {}
                            override fun onLeave(p0: Int, p1: Int, p2: Float, p3: Boolean) {}

                            // The selected title is bold and 20sp (16sp for XXQ); onDeselected
                            // sets it back to 16sp and normal weight, so on XXQ only the weight
                            // changes.
                            override fun onSelected(p0: Int, p1: Int) {
                                tabTitleView.textSize = if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) 16F else 20F
                                tabTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                tabTitleView.paint.isFakeBoldText = true
                            }

                            override fun onDeselected(p0: Int, p1: Int) {
                                tabTitleView.textSize = 16F
                                tabTitleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                tabTitleView.paint.isFakeBoldText = false
                            }
                        })
                        // A single tap moves the pager to this tab; a double tap is handled only
                        // when this tab is already the current page.
                        setOnTouchListener(OnDoubleClickListener(object : OnDoubleClickListener.ClickCallback {
                            override fun onTouchDown() {
                                AppMethodBeat.i(8897)
                                AppMethodBeat.o(8897)
                            }

                            // Asks the page on screen to refresh, but only when its fragment
                            // implements IChatRoomHomeRefreshListener; other pages ignore the
                            // gesture.
                            override fun onDoubleClick(p0: MotionEvent?) {
                                AppMethodBeat.i(8896)
                                requireView().findViewById<NoScrollViewPager>(R.id.vpChatRoom)
                                        .also { viewPager ->
                                            val adapter = viewPager.adapter as BaseFragmentStatePagerAdapter<*>?
                                            val fragment: Fragment? = adapter?.getFragment(currentPageIndex)
                                            if (fragment is IChatRoomHomeRefreshListener) {
                                                fragment.onRefresh2()
                                            }
                                        }
                                AppMethodBeat.o(8896)
                            }

                            override fun onSingleClick() {
                                AppMethodBeat.i(8897)
                                requireView().findViewById<NoScrollViewPager>(R.id.vpChatRoom)
                                        .setCurrentItem(index)
                                AppMethodBeat.o(8897)
                            }

                            override fun onLongPress(p0: Int) {}

                            // For example, a double tap on tab 2 while page 0 is shown returns
                            // false here, so the tap only switches pages.
                            override fun isDoubleClickEnabled(): Boolean {
                                AppMethodBeat.i(8895)
                                val z = requireView().findViewById<NoScrollViewPager>(R.id.vpChatRoom)
                                        .currentItem == index
                                AppMethodBeat.o(8895)
                                return z
                            }

                        }, 0))
                    }
                    AppMethodBeat.o(8899)
                    return commonPagerTitleView
                }

                override fun getCount(): Int {
                    AppMethodBeat.i(8900)
                    val size = homeTabModels.size
                    AppMethodBeat.o(8900)
                    return size
                }
            }
            // Adjust mode, in which titles share the bar width instead of scrolling, is used only
            // when there are exactly six tabs and the app type is not YUER.
            isAdjustMode = homeTabModels.size == 6 && ChatRoomModule.getAppType() != ChatRoomModule.AppType.YUER
            isSkimOver = true
            isReselectWhenLayout = false
            requireView().findViewById<MagicIndicator>(R.id.tabLayout).navigator = this
        }
        // Binding forwards pager scrolls and selections to the indicator, so the highlight follows
        // swipes as well as taps.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.tabLayout),
                requireView().findViewById<NoScrollViewPager>(R.id.vpChatRoom))
        AppMethodBeat.o(8912)
    }

    /**
     * Picks the starting tab, then builds one child fragment per tab in list order, so page
     * positions match tab indices.
     */
    private fun initViewPager() {
        AppMethodBeat.i(8912)
        if (homeTabModels.isEmpty()) {
            AppMethodBeat.o(8912)
            return
        }
        // The name is matched before the id. For example, with currentTabName "" and templateId 20
        // over tab ids [0, 20, 30], the index becomes 1; an unknown name or id leaves the previous
        // index unchanged.
        if (currentTabName.isNotEmpty()) {
            val targetIndex = homeTabModels.indexOfFirst { currentTabName == it.tabShowName }
            if (targetIndex >= 0) {
                currentPageIndex = targetIndex
            }
        } else if (templateId >= 0) {
            val targetIndex = homeTabModels.indexOfFirst { templateId == it.tabId }
            if (targetIndex >= 0) {
                currentPageIndex = targetIndex
            }
        }
        // A kept index can fall outside a shorter new list, so it falls back to the first tab;
        // this keeps the reads of homeTabModels[currentPageIndex] in range.
        if (currentPageIndex !in homeTabModels.indices) {
            currentPageIndex = 0
        }
        currentTabName = homeTabModels[currentPageIndex].tabShowName //设置默认选中项
        val fragments = mutableListOf<Fragment>()
        // The tab id decides the fragment class, and every fragment gets both the id and the shown
        // name.
        homeTabModels.forEach {
            when {
                it.tabId == TAB_ID_RECOMMEND || it.tabId == TAB_ID_HOT ->
                    fragments.add(ChatRoomHomeFeaturedFragment.newInstance(it.tabId, it.tabShowName))
                //喜欢
                it.tabId == TAB_ID_LIKE_ALT || it.tabId == TAB_ID_LIKE ->
                    fragments.add(ChatRoomHomeLikeFragment.newInstance(it.tabId, it.tabShowName))
                else -> fragments.add(ChatRoomHomePageFragment.newInstance(it.tabId, it.tabShowName))
            }
        }
        requireView().findViewById<NoScrollViewPager>(R.id.vpChatRoom).also {
            it.adapter = BaseFragmentStatePagerAdapter(childFragmentManager, fragments)
            // Keeps one page on each side alive next to the visible one.
            it.offscreenPageLimit = 1
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // Keeps the index and name in step with the pager, which tracking, the refresh
                // gesture and a later rebuild all read.
                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(8906)
                    currentPageIndex = position
                    currentTabName = homeTabModels[position].tabShowName
                    AppMethodBeat.o(8906)
                }
            })
            // The starting page is set after the listener is added, so currentPageIndex and
            // currentTabName follow it.
            it.currentItem = currentPageIndex
        }
        AppMethodBeat.o(8912)
    }

    /**
     * The empty, loading and error methods all show their named state and hide the content
     * container.
     */
    private fun showEmptyState() {
        AppMethodBeat.i(8912)
        requireView().findViewById<StateLayout>(R.id.stateLayout).show("ChatRoomHomeEmptyState")
        requireView().findViewById<CoordinatorLayout>(R.id.container).setViewGone(true)
        AppMethodBeat.o(8912)
    }

    private fun showLoadingState() {
        AppMethodBeat.i(8912)
        requireView().findViewById<StateLayout>(R.id.stateLayout).show("ChatRoomHomeLoadingState")
        requireView().findViewById<CoordinatorLayout>(R.id.container).setViewGone(true)
        AppMethodBeat.o(8912)
    }

    private fun showErrorState() {
        AppMethodBeat.i(8912)
        requireView().findViewById<StateLayout>(R.id.stateLayout).show("ChatRoomHomeErrorState")
        requireView().findViewById<CoordinatorLayout>(R.id.container).setViewGone(true)
        AppMethodBeat.o(8912)
    }

    /**
     * Shows the "CoreState" entry and makes the tab and pager container visible again.
     */
    private fun showContentState() {
        AppMethodBeat.i(8912)
        requireView().findViewById<StateLayout>(R.id.stateLayout).show("CoreState")
        requireView().findViewById<CoordinatorLayout>(R.id.container).setViewGone(false)
        AppMethodBeat.o(8912)
    }

    /**
     * Compares with List equality, element by element in order, so the same tabs in a different
     * order count as a change.
     */
    private fun isSameTabList(list: List<ChatRoomTabListModel>): Boolean {
        AppMethodBeat.i(8915)
        if (list.size != homeTabModels.size) {
            AppMethodBeat.o(8915)
            return false
        }
        val same = list == homeTabModels
        AppMethodBeat.o(8915)
        return same
    }

    /**
     * When the page is hidden it falls back to the featured tab; when it becomes visible, the
     * arguments decide whether to do the same.
     */
    fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        AppMethodBeat.i(8916)
        if (!isVisibleToUser) {
            selectFeaturedTab()
        } else {
            // The arguments are read again rather than the fields, which change with page
            // selection. The featured tab is chosen for a like target (id 29 or 30, or the name
            // 喜欢), for no target (id -1 and an empty name), or when there are no arguments; any
            // other target keeps the page the user is on.
            arguments?.apply {
                val templateId = this.getInt("templateId", -1)
                val templateName = this.getString("templateName", "")
                when {
                    templateId == TAB_ID_LIKE_ALT || templateId == TAB_ID_LIKE -> selectFeaturedTab()
                    TextUtils.equals("喜欢", templateName) -> selectFeaturedTab()
                    templateId == -1 && TextUtils.isEmpty(templateName) -> selectFeaturedTab()
                    else -> {

                    }
                }

            } ?: selectFeaturedTab()

        }
        AppMethodBeat.o(8916)
    }

    /**
     * Moves the pager to each tab with id 0 or 20 in turn, so if both exist the later one in the
     * list ends up selected; with neither, the page stays as it is. requireView() means this must
     * run while the view exists.
     */
    private fun selectFeaturedTab() {
        AppMethodBeat.i(8912)
        homeTabModels.forEachIndexed { index, it ->
            if (it.tabId == TAB_ID_RECOMMEND || it.tabId == TAB_ID_HOT) {
                requireView().findViewById<NoScrollViewPager>(R.id.vpChatRoom)
                        .setCurrentItem(index)
            }
        }
        AppMethodBeat.o(8912)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(8912)
        super.onDestroyView()
        AppMethodBeat.o(8912)
    }

}
