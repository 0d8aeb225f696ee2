/*
 * Runs the home screen: a ViewPager2 of live-stream list tabs with a tab strip, a search button, a
 * contribution-list button, a pendant view and a next-day sign dialog. initView sets up the
 * activity-scoped MainViewModel, then the pager, then the navigator, then the static views.
 * initViews seeds two fixed categories and starts a category fetch. Both the fetch's success and
 * its failure end in buildTabs, which creates one fragment per category and calls refreshPager to
 * select selectedCategoryId. Every method body first asks PatchDispatcher.dispatch and returns
 * early when it reports isSupported; otherwise it runs between AppMethodBeat.i and AppMethodBeat.o
 * calls that share one id.
 */
package com.ixrovio.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.app.imageloader.glide.YppGlideManageScope
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.basemoments.adapter.UniverseCommonNavAdapter
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.Category
import com.ixrovio.data.response.NewWatchMiniHomePageInfo
import com.ixrovio.data.response.OutsidePendantBean
import com.ixrovio.dialog.NextDaySignDialog
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.live.pages.IBaseLiveListListener
import com.ixrovio.live.pages.IBaseLiveSlidingTopListener
import com.ixrovio.live.pages.LiveFollowListFragment
import com.ixrovio.live.pages.RecommendLiveListFragment
import com.ixrovio.live.pages.TabPageLiveListFragment
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.ixrovio.main.adapter.ViewPager2Adapter
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.ViewPager2Helper
import com.selmebex.search.SearchActivity
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.homepage_fragment_home.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the click listener for the two header buttons and as an AccountListener whose three
 * callbacks are empty. It is also the IBaseLiveListListener handed to each tab fragment through
 * bindListeners, so those lists' refresh and load-more calls reach the pendant view.
 */
@PageId(name = "PageId-43CEDCHD")
class HomeMainFragment : UniverseBaseFragmentV2(), View.OnClickListener, AccountListener,
    IBaseLiveListListener {

    companion object {

        /**
         * Stores the category to preselect once tabs exist, and the listener that buildTabs later
         * passes to each tab fragment. When the dispatcher reports support, its result is returned
         * in place of a new instance.
         */
        fun newInstance(
            categoryId: Int,
            iHomeSlidingTopListener: IBaseLiveSlidingTopListener
        ): HomeMainFragment {
            val args = arrayOf<Any?>(categoryId, iHomeSlidingTopListener)
            val patchDispatch =
                PatchDispatcher.dispatch(args, this, false, 333, 0)
            if (patchDispatch.isSupported) {
                return patchDispatch.result as HomeMainFragment
            }
            AppMethodBeat.i(40188)
            val fragment = HomeMainFragment().apply {
                setSelectedCategoryId(categoryId)
                setSlidingTopListener(iHomeSlidingTopListener)
            }
            AppMethodBeat.o(40188)
            return fragment
        }
    }

    /**
     * Held only to be passed to each tab fragment in buildTabs; it stays null when the fragment is
     * created without newInstance.
     */
    private var slidingTopListener: IBaseLiveSlidingTopListener? = null

    private lateinit var mMainViewModel: MainViewModel
    /**
     * Index into both categories and mTabFragments. It is reset to 0 in initViews and set in
     * onPageSelected. refreshCurrentFragment, the pendant observer and onWindowFloatClose index
     * with it, so they expect that position to exist already.
     */
    private var mCurrentTab: Int = 0
    /**
     * Compared with each tab fragment's "categoriesId" argument in selectTabByCategoryId, which
     * runs at the end of every refreshPager; it defaults to 0.
     */
    private var selectedCategoryId = 0
    private var navAdapter: UniverseCommonNavAdapter? = null
    private var pagerAdapter: FragmentStateAdapter? = null
    private var navigator: CommonNavigator? = null
    private var watchMiniHomePageInfo: NewWatchMiniHomePageInfo? = null
    /**
     * Set once the sign-dialog image has loaded. showNextDaySignDialog requires it and clears it
     * after showing, so the dialog appears once per loaded info even though both the image
     * callback and onResume try to show it.
     */
    private var pendingSignDialog = false
    /**
     * Guards checkNewUserLead so it runs only on the first onResume of this instance; it is never
     * reset, not even when the view is recreated.
     */
    private var initialRequestDone = false
    /**
     * Set by a tab click just before the page changes, then read and cleared in onPageSelected, so
     * that single selection is tracked as a tab click; swipes leave it false.
     */
    private var fromTabClick = false

    /**
     * Parallel lists: position n in categories, categoryNames and mTabFragments describes the same
     * tab. categories gets its fixed entries in initViews and its fetched entries in onSuccess;
     * names and fragments are added in buildTabs.
     */
    private val categories = ArrayList<Category>()
    private val categoryNames = ArrayList<String?>()
    private val mTabFragments = ArrayList<BaseLivePageFragment>()
    /**
     * Keeps the first page selection, which comes from setup, out of click tracking.
     */
    private var isFirstSelect = true

    override fun getLayoutId(): Int = R.layout.homepage_fragment_home

    override fun isVisibleJobEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(savedInstanceState),
                this,
                false,
                340,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40220)
        super.onCreate(savedInstanceState)
        YppGlideManageScope.pauseFragmentRequests(this)
        AppMethodBeat.o(40220)
    }

    /**
     * initViewModel2 must run here because onResume reads the lateinit mMainViewModel through
     * requestInitialData and onLoadMore. initViewPager sets the pager's adapter before
     * initNavigator binds the indicator to the pager.
     */
    override fun initView() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40221)
        super.initView()
        // Registered here and removed in onDestroyView, so the registration follows the view's
        // lifetime.
        AccountService.getInstance().addListener(this)
        initViewModel2()
        initViewPager()
        initNavigator()
        initViews()
        AppMethodBeat.o(40221)
    }

    private fun initViewModel2() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40223)
        // Scoped to the activity, so other fragments of the same activity get the same
        // MainViewModel instance.
        mMainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // Fired before the observers attach; LiveData hands over its latest value once the view
        // lifecycle owner is started, so an early result is not lost.
        mMainViewModel.requestNewWatchMiniHome()
        // Both observers use viewLifecycleOwner, so they detach with the view and are added again
        // each time initView runs for a new view.
        mMainViewModel.watchMiniHomeInfo.observe(viewLifecycleOwner, object : Observer<NewWatchMiniHomePageInfo?> {
            override fun onChanged(newWatchMiniHomePageInfo: NewWatchMiniHomePageInfo?) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(newWatchMiniHomePageInfo),
                        this,
                        false,
                        337,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(40205)
                watchMiniHomePageInfo = newWatchMiniHomePageInfo
                watchMiniHomePageInfo?.run {
                    // Only unsigned info with signDays of at least 1 loads the image. For example,
                    // signDays 0 or isSigned true stores the info but leaves pendingSignDialog
                    // false, so showNextDaySignDialog does nothing.
                    if (!isSigned && signDays >= 1) {
                        addDisposable(
                            ImageLoaderNew
                                .loadDrawableDefault(img, false)
                                .subscribe(object : Consumer<Drawable> {
                                    override fun accept(drawable: Drawable) {
                                        if (PatchDispatcher.dispatch(
                                                arrayOf<Any?>(drawable),
                                                this,
                                                false,
                                                336,
                                                0
                                            ).isSupported
                                        ) {
                                            return
                                        }
                                        AppMethodBeat.i(40202)
                                        // The dialog waits for img to load. If the fragment is not
                                        // resumed at that moment, the flag lets the next onResume
                                        // show it.
                                        pendingSignDialog = true
                                        if (isResumed) {
                                            showNextDaySignDialog()
                                        }
                                        AppMethodBeat.o(40202)
                                    }
                                })
                        )
                    }
                }
                AppMethodBeat.o(40205)
            }
        })
        mMainViewModel.outsidePendant.observe(viewLifecycleOwner, object : Observer<OutsidePendantBean?> {
            override fun onChanged(livePendantBean: OutsidePendantBean?) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(livePendantBean),
                        this,
                        false,
                        338,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(40210)
                // A null pendant clears the view. Otherwise the pendant is bound with a flag that
                // is true only while the current tab's category id is "1", the first fixed
                // category.
                if (livePendantBean == null) {
                    mPendantView.clearData()
                } else {
                    mPendantView.bind(livePendantBean, categories[mCurrentTab].categoryId == "1")
                }
                AppMethodBeat.o(40210)
            }
        })
        AppMethodBeat.o(40223)
    }

    private fun initViewPager() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                340,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40226)
        // The adapter gets mTabFragments while it is still empty; buildTabs fills the list and
        // refreshPager notifies the adapter afterwards.
        pagerAdapter = ViewPager2Adapter(this, mTabFragments)
        viewPager.adapter = pagerAdapter

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(position),
                        this,
                        false,
                        335,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(40196)
                // The value from the selected page's getLastVisibleIndex() is used both as the
                // tracked categoryId and as the default location tab's categoryId.
                val categoriesId = mTabFragments[position].getLastVisibleIndex()
                // The first selection sends nothing. Later selections send one of two element ids:
                // tapping a tab sets fromTabClick and sends the second id, while a swipe sends the
                // first.
                if (!isFirstSelect) {
                    if (!fromTabClick) {
                        YppTracker.trackClickWithParams(
                            "ElementId-GBB854GB", "PageId-43CEDCHD",
                            mapOf<String, String>(
                                "categoryId" to categoriesId.toString()
                            )
                        )
                    } else {
                        YppTracker.trackClickWithParams(
                            "ElementId-4EFFEGG7", "PageId-43CEDCHD",
                            mapOf<String, String>(
                                "categoryId" to categoriesId.toString()
                            )
                        )
                    }
                }
                isFirstSelect = false
                LocationTabManager.defaultLocationTab.categoryId = categoriesId
                mCurrentTab = position
                val fragment: BaseLivePageFragment = mTabFragments[position]
                fragment.onListScrolled()
                fromTabClick = false
                // Every page change signals onCloseDelayElapsed and resumes the countdown.
                // needAddTime is true only on the tab whose id is "1", which is position 0 after
                // initViews.
                mPendantView.onCloseDelayElapsed()
                mPendantView.resumeCountdown(
                    needAddTime = categories[mCurrentTab].categoryId == "1"
                )
                AppMethodBeat.o(40196)
            }
        })
        AppMethodBeat.o(40226)
    }

    private fun initNavigator() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40228)
        navigator = CommonNavigator(context).apply {
            isSkimOver = true
        }
        // The nav adapter shares the categoryNames list that buildTabs fills later; refreshPager
        // and selectTabByCategoryId call notifyDataSetChanged on it after changes.
        navAdapter = UniverseCommonNavAdapter(
            categoryNames,
            10 + 170,
            ScreenUtil.dpToPx(44.0f)
        ).apply {
            this.setOnTabClickListener(object : UniverseCommonNavAdapter.OnTabClickListener {
                override fun onTabClick(index: Int) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(index),
                            this,
                            false,
                            339,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(40214)
                    // The flag must be set before currentItem changes, because onPageSelected runs
                    // from that assignment and reads it.
                    fromTabClick = true
                    viewPager.currentItem = index
                    AppMethodBeat.o(40214)
                }
            })
        }
        navigator?.setAdapter(navAdapter)
        magicIndicator.navigator = navigator
        ViewPager2Helper.bindMagicIndicator(
            magicIndicator, viewPager
        )
        AppMethodBeat.o(40228)
    }

    /**
     * Clears all three lists and mCurrentTab before seeding, so a repeated call rebuilds the tabs
     * from scratch instead of appending to them.
     */
    private fun initViews() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40225)
        IconFontUtils.applyIconFontRes(ivSearch, R.string.icon_font_search)
        ivSearch.setOnClickListener(this)
        imgBtnContributeList.setOnClickListener(this)
        categories.clear()
        categoryNames.clear()
        mTabFragments.clear()
        mCurrentTab = 0
        // The two fixed categories always take positions 0 and 1, ahead of fetched ones. buildTabs
        // maps id "1" to LiveFollowListFragment and id "2" to RecommendLiveListFragment.
        categories.add(Category("关注", "1", ""))
        categories.add(Category("推荐", "2", ""))
        // Asynchronous: the tabs appear only when the fetch finishes, whether it succeeds or
        // fails.
        loadCategories()
        ivTopBg.run {
            // Height and image both come from ProjectConfigServiceImpl, which is given 87dp in
            // pixels and home_top_bg as arguments.
            layoutParams.height = ProjectConfigServiceImpl.getIntSetting11(dpToPx(87.0f))
        }
        ivTopBg.setImageResource(
            ProjectConfigServiceImpl.getIntSetting17(R.drawable.home_top_bg)
        )
        AppMethodBeat.o(40225)
    }

    /**
     * Linear search for the first fragment whose "categoriesId" argument equals categoryId; a
     * fragment with null arguments yields null and never matches. For example, if the argument at
     * position 2 is 5, categoryId 5 selects index 2. With no match, the page is left unchanged.
     */
    fun selectTabByCategoryId(categoryId: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(categoryId),
                this,
                false,
                340,
                11
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40240)
        var position = 0
        var targetIndex = -1
        for (fragment in mTabFragments) {
            if (fragment.arguments?.getInt("categoriesId") == categoryId) {
                targetIndex = position
                break
            }
            position++
        }
        if (targetIndex > -1) {
            // Jumps without smooth scrolling. The resulting onPageSelected sees fromTabClick
            // false, so after the first selection it is tracked with the swipe element id.
            viewPager.setCurrentItem(targetIndex, false)
            // Updates the navigator and the nav adapter directly, in addition to the pager change.
            magicIndicator.navigator.onPageSelected(targetIndex)
            navAdapter?.notifyDataSetChanged()
        }
        AppMethodBeat.o(40240)
    }

    private fun refreshPager() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40229)
        // Does nothing until at least one tab exists. Otherwise it notifies both adapters, keeps
        // one offscreen page on each side, then moves to selectedCategoryId.
        if (mTabFragments.size > 0) {
            viewPager.adapter?.notifyDataSetChanged()
            navAdapter?.notifyDataSetChanged()
            viewPager.offscreenPageLimit = 1
            selectTabByCategoryId(selectedCategoryId)
        }
        AppMethodBeat.o(40229)
    }

    private fun setSelectedCategoryId(categoryId: Int) {
        selectedCategoryId = categoryId
    }

    fun refreshCurrentFragment() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                8
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40233)
        // Expects mTabFragments to already hold a fragment at mCurrentTab.
        mTabFragments[mCurrentTab].onListReset()
        AppMethodBeat.o(40233)
    }

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(v),
                this,
                false,
                340,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40231)
        // Picks the action by view id. Search is tracked, then SearchActivity opens only while the
        // fragment still has a context. The contribution button routes to contributionListUrl,
        // which is null when appConfig is null.
        v?.apply {
            if (this.id == R.id.ivSearch) {
                YppTracker.trackClickWithParams("ElementId-4GHC492C", "PageId-43CEDCHD", null)
                this@HomeMainFragment.context?.run {
                    SearchActivity.start(this)
                }
            } else if (id == R.id.imgBtnContributeList) {
                RouterUtils.navigate(GeneralPreference.getInstance().appConfig?.contributionListUrl)
            }
        }
        AppMethodBeat.o(40231)
    }

    private fun setSlidingTopListener(iHomeSlidingTopListener: IBaseLiveSlidingTopListener?) {
        slidingTopListener = iHomeSlidingTopListener
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                12
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40243)
        super.onDestroyView()
        // Removes the account listener that initView added.
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(40243)
    }

    override fun onLogin(iAccountService: IAccountService?, loginType: LoginType?) {}

    override fun onLogout(iAccountService: IAccountService?) {}

    override fun onUpdated(iAccountService: IAccountService?) {}


    override fun onResume() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                14
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40247)
        super.onResume()
        // First tries the sign dialog, for info whose image finished loading while paused. Then it
        // runs the one-time new-user check, then onLoadMore, which requests a new pendant on every
        // resume.
        showNextDaySignDialog()
        requestInitialData()
        onLoadMore()
        AppMethodBeat.o(40247)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                15
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40248)
        super.onPause()
        // Pausing calls the same countdown method with onPause = true; onPageSelected calls it
        // with needAddTime instead.
        mPendantView.resumeCountdown(onPause = true)
        AppMethodBeat.o(40248)
    }

    private fun requestInitialData() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                16
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40250)
        if(!initialRequestDone){
            mMainViewModel.checkNewUserLead()
            initialRequestDone = true
        }
        AppMethodBeat.o(40250)
    }

    private fun showNextDaySignDialog() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                17
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40252)
        LogUtil.log("HomeMainFragment checkNextDaySign isResumed : $isResumed   watchMiniHomePageInfo:$watchMiniHomePageInfo")
        // Shows the dialog only when the fragment is resumed, info is present and
        // pendingSignDialog is set. It then clears both, so a second call, such as onResume right
        // after the image callback has shown it, does nothing.
        if (isResumed
            && watchMiniHomePageInfo != null
            && pendingSignDialog
        ) {
            watchMiniHomePageInfo?.run {
                // The dialog is shown on the activity's fragment manager, which is null when the
                // host is not a FragmentActivity.
                NextDaySignDialog.newInstance(this).show(activityFragmentManager)
            }
            watchMiniHomePageInfo = null
            pendingSignDialog = false
        }
        AppMethodBeat.o(40252)
    }

    private val activityFragmentManager: FragmentManager?
        get() {
            val patchDispatch = PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                18
            )
            if (patchDispatch.isSupported) {
                return patchDispatch.result as FragmentManager?
            }
            AppMethodBeat.i(40253)
            // The is-check fails for a null activity too, so a detached fragment also gets null.
            val manager = if (activity is FragmentActivity) {
                (activity as FragmentActivity?)?.supportFragmentManager
            } else {
                null
            }
            AppMethodBeat.o(40253)
            return manager
        }

    /**
     * EventBus delivers this on the main thread. It acts only for exit-room events while both this
     * fragment and the current tab fragment are resumed, and then refreshes that tab's visible
     * items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWindowFloatClose(event: FloatWindowCloseEvent) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(event),
                this,
                false,
                340,
                13
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40244)
        if (event.isExitRoom() && isResumed) {
            val fragment = mTabFragments[mCurrentTab]
            if (fragment.isResumed) {
                fragment.refreshVisibleItems()
            }
        }
        AppMethodBeat.o(40244)
    }

    /**
     * Called by tab fragments through bindListeners. A refresh only signals the pendant view,
     * while onLoadMore also requests a new pendant, whose result arrives through the
     * outsidePendant observer.
     */
    override fun onRefresh() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                19
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40255)
        mPendantView.onCloseDelayElapsed()
        AppMethodBeat.o(40255)
    }

    override fun onLoadMore() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                20
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40257)
        mPendantView.onCloseDelayElapsed()
        mMainViewModel.requestLivePendant()
        AppMethodBeat.o(40257)
    }

    /**
     * On success, fetched categories are appended after the two fixed ones. On error, buildTabs
     * still runs, so the pager ends up with only the two fixed tabs. Each load calls buildTabs
     * exactly once.
     */
    private fun loadCategories() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                9
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40236)
        addDisposable(
            AppApi.getCategoryList().subscribeWith(object :
                XxqResultSubscriber<ArrayList<Category>>() {
                override fun onSuccess(
                    responseResult: ResponseResult<ArrayList<Category>>
                ) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(
                                responseResult
                            ),
                            this,
                            false,
                            334,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(40191)
                    super.onSuccess(responseResult)
                    // Null data adds nothing. For example, three fetched categories give five tabs
                    // in all.
                    responseResult.data?.run {
                        for (category in this) {
                            categories.add(category)
                        }
                    }
                    buildTabs()
                    AppMethodBeat.o(40191)
                }

                override fun reportError(reason: String) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(reason),
                            this,
                            false,
                            334,
                            1
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(40193)
                    super.reportError(reason)
                    buildTabs()
                    AppMethodBeat.o(40193)
                }
            })
        )
        AppMethodBeat.o(40236)
    }

    private fun buildTabs() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                340,
                10
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(40238)
        var i = 0
        // categoryNames and mTabFragments are cleared only in initViews, so buildTabs must run
        // once per category load. Otherwise tabs are duplicated.
        for (category in categories) {
            categoryNames.add(category.name)

            // Picks the fragment type by categoryId: "1" gives the follow list, "2" the recommend
            // list, and any other id a TabPageLiveListFragment.
            val f: BaseLivePageFragment = when {
                category.categoryId == "1" -> {
                    LiveFollowListFragment()
                }
                category.categoryId == "2" -> {
                    RecommendLiveListFragment.newInstance()
                }
                else -> {
                    // A null id becomes 0, while a non-numeric id makes toInt throw
                    // NumberFormatException. i is the tab's overall position, so the first fetched
                    // category gets 2.
                    TabPageLiveListFragment.newInstance(
                        category.categoryId?.toInt() ?: 0,
                        i,
                        category.coverStrategy
                    )
                }
            }
            // Each fragment receives this fragment as its list listener, plus the sliding-top
            // listener, before it is added to mTabFragments.
            f.run {
                bindListeners(this@HomeMainFragment, slidingTopListener)
                mTabFragments.add(this)
            }
            i++
        }
        // Notifies both adapters of the new tabs and preselects selectedCategoryId.
        refreshPager()
        AppMethodBeat.o(40238)
    }
}
