/*
 * Loads the activity-center entries for the current live room and shows each named entry as a
 * half-height H5 page in a ViewPager, with a tab strip above it. onCreate reads the requested
 * tabId, initData3 starts the request, and a successful response goes to handleActivityList, which
 * filters the entries, picks the starting index and installs the pager adapter. initTabView then
 * builds the tabs after a one-second delay, attaches the pager listener and selects the starting
 * page. The filtered activityList is shared by the adapter, the tabs and the trace reports, so
 * their indices line up. A null or empty response shows the empty group, and a failed request
 * shows the error group with a reload button.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager

import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.web.HalfViewPage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.LiveActivityCenterFragmentAdapter
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveActivityCenterBean
import com.ixrovio.live.liveroom.common.data.bean.LiveActivityCenterList
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Has no toolbar and no custom container, and lays itself out from live_fragment_activity_center.
 */
class LiveActivityCenterHalfWebFragment : BaseFragment() {
    /**
     * Page to open first, set by handleActivityList to the position of the entry whose id matches
     * tabId, or 0 when no entry matches.
     */
    private var currentTabIndex = 0
    /**
     * Only entries with a non-empty activityName, so position n here is tab n and page n.
     */
    private var activityList: List<LiveActivityCenterBean>? = null
    /**
     * Stays null when the fragment has no arguments, because of the safe call in onCreate.
     */
    private var tabId: String? = ""
    /**
     * The pending delayed tab build, kept so that a new one can cancel it.
     */
    private var tabTask: Disposable? = null

    /**
     * The request is async, so both views are rounded before any data arrives.
     */
    override fun initData3() {
        super.initData3()
        requestActivityList()
        view?.findViewById<ViewPager>(R.id.vpActivityCenter)?.easyRoundView(R.dimen.dp_16)
        view?.findViewById<LuxTabLayout>(R.id.tabActivityCenter)?.easyRoundView(R.dimen.dp_16)
    }

    override fun needCustomContainer(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.live_fragment_activity_center
    }

    /**
     * Keeps the tab indicator in step with swipes by forwarding each pager event to the tab
     * layout.
     */
    private fun setupViewPagerListener() {
        view?.findViewById<ViewPager>(R.id.vpActivityCenter)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    view?.findViewById<LuxTabLayout>(R.id.tabActivityCenter)?.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    view?.findViewById<LuxTabLayout>(R.id.tabActivityCenter)?.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    view?.findViewById<LuxTabLayout>(R.id.tabActivityCenter)?.onPageSelected(position)

                    // The bounds check keeps get(position) inside the filtered list before the
                    // selected entry is reported.
                    if (position < (activityList?.size).intOrZero()) {
                        val pageSource =
                            if (LiveRepository.instanceLazy.isCoverTitleSet) "0" else "1"
                        val bannerId = activityList?.get(position)?.id
                        LiveTraceUtil.reportPageSource(pageSource, bannerId)
                    }
                }
            }
        )
    }

    private fun disposeTabTask() {
        tabTask?.dispose()
        tabTask = null
    }

    /**
     * Fetches entries for the current liveRoomId, and the reload button calls it again. The
     * subscription joins mCompositeDisposable, so it ends with the fragment's other disposables.
     */
    private fun requestActivityList() {
        LiveApiNew.fetchLiveActivityCenter(
            LiveRepository.instanceLazy.liveRoomId
        ).subscribeWith(
            object : XxqResultSubscriber<LiveActivityCenterList>() {
                override fun onSuccesses(model: LiveActivityCenterList?) {
                    super.onSuccesses(model)
                    handleActivityList(model)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    showErrorView()
                }
            }
        ).addTo(mCompositeDisposable)
    }

    /**
     * Scales the shorter screen side by 609/375. For 1080x2340, integer math gives 1080*609/375 =
     * 1753, and adding 0.5f and truncating keeps 1753.
     */
    private fun getPageHeight(): Int {
        val metrics = resources.displayMetrics
        val minSide = metrics.widthPixels.coerceAtMost(metrics.heightPixels)
        return (minSide * 609 / 375 + 0.5f).toInt()
    }

    override fun needToolBar(): Boolean {
        return false
    }

    /**
     * The same drawable serves as the error icon on each H5 page and in the error view.
     */
    private fun getErrorImageRes(): Int {
        return if (CommonUtils.instance.isGaigaiOrMvpApp()) {
            R.drawable.lego_bx_bg_none_internet
        } else {
            R.drawable.lego_default_icon_error_data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabId = arguments?.getString("tabId", "")
    }

    /**
     * Drops the pager listeners so the tab layout no longer gets page events from a torn-down
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<ViewPager>(R.id.vpActivityCenter)
            ?.clearOnPageChangeListeners()
    }

    private fun decodeLink(link: String?): String {
        // A null link becomes an empty string, so Uri.decode always gets a value.
        return Uri.decode(link ?: "")
    }

    /**
     * Each page gets its decoded url plus a HalfViewPage with the computed height and the error
     * icon. Reading resources throws IllegalStateException when the fragment is detached; that
     * case is logged and returns null.
     */
    private fun createH5Fragment(activityCenterBean: LiveActivityCenterBean?): H5Fragment? {
        return try {
            H5Fragment().apply {
                arguments = Bundle().apply {
                    putString("url", decodeLink(activityCenterBean?.link))
                }

                val viewPage = HalfViewPage()
                viewPage.setPageHeight(getPageHeight())
                viewPage.setErrorIcon(getErrorImageRes())
                setViewPage(viewPage)
            }
        } catch (e: IllegalStateException) {
            Log.d(LiveActivityCenterHalfWebFragment::class.java.simpleName, e.message.toString())
            null
        }
    }

    /**
     * A null model, a missing list or a list with no named entries all end in the empty state.
     * Otherwise tabs and pages are built from the same filtered list.
     */
    private fun handleActivityList(activityCenterList: LiveActivityCenterList?) {
        if (activityCenterList == null) {
            showEmptyState()
            return
        }

        activityList =
            activityCenterList.advertActivityList?.filter { !TextUtils.isEmpty(it.activityName) }

        if (activityList.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        val tabList = activityList?.map { it.activityName ?: "" }?.toMutableList()

        if (tabList.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        view?.findViewById<Group>(R.id.layActivityCenterEmpty)?.visibility = View.GONE

        // The tab strip shows only with two or more entries; a single page has no tabs.
        if (tabList.size > 1) {
            view?.findViewById<View>(R.id.tabActivityCenter)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.tabActivityCenter)?.visibility = View.GONE
        }

        // Takes the first entry whose id equals tabId. With ids [a, b, c] and tabId "b" the index
        // is 1; with no match the index stays 0.
        val defaultInvalidVal = activityList?.find {
            it.id == tabId
        }

        currentTabIndex = defaultInvalidVal?.let {
            (activityList?.indexOf(defaultInvalidVal)).intOrZero()
        } ?: 0

        view?.findViewById<Group>(R.id.layActivityCenterEmpty)?.visibility = View.GONE
        view?.findViewById<Group>(R.id.layActivityCenterError)?.visibility = View.GONE

        view?.findViewById<View>(R.id.vpActivityCenter)            // 背景色
            ?.setBackgroundResource(R.color.transparent)

        initTabView(tabList)

        // The adapter is installed only while an activity is attached. Its page factory builds the
        // H5 page for each position and falls back to a bare H5Fragment when creation returns
        // null.
        activity?.let { act ->
            activityList?.let { beans ->
                view?.findViewById<ViewPager>(R.id.vpActivityCenter)?.adapter =
                    LiveActivityCenterFragmentAdapter(
                        beans,
                        act,
                        { position: Int -> createH5Fragment(beans[position]) ?: H5Fragment() }
                    )
            }
        }
    }

    /**
     * Cancels any earlier pending build first, so a reload cannot leave two builds scheduled.
     */
    private fun initTabView(tabList: MutableList<String>) {
        disposeTabTask()

        // builds the tabs one second later, once the layout is ready
        tabTask = runAfterDelay(1, TimeUnit.SECONDS) {
            // Skips the build if the activity has been destroyed or the tab view is gone by the
            // time the delay ends.
            if (!ActivityUtils.isActivityDestroyed(activity)) {
                val tabLayout = view?.findViewById<LuxTabLayout>(R.id.tabActivityCenter)
                if (tabLayout != null) {
                    tabLayout.apply {
                        adapter = LuxNavigatorAdapter(tabList as? ArrayList<String>).apply {
                            addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
                                override fun onTabClick(index: Int) {
                                    // A tab tap moves the pager, and the pager's listener then
                                    // moves the indicator.
                                    requireView().findViewById<ViewPager>(R.id.vpActivityCenter).currentItem = index
                                }
                            })
                        }

                        getParams().setTabMode(0).setIndicatorColor(ResourceUtil.getColor(R.color.white))
                            .setBgColor(ResourceUtil.getDimensionPixelSize2(R.dimen.dp_4))
                            .setDividerColor(ResourceUtil.getDimensionPixelSize2(R.dimen.dp_24))
                            .setTabMode(1)
                            .setNormalColor(ResourceUtil.getColor(R.color.white))
                            .setSelectedColor(ResourceUtil.getColor(R.color.white))
                            .setScrollable(true)
                            .setAdjustMode(false)
                            .setIndicatorHeight(ResourceUtil.getDimensionPixelSize2(R.dimen.sp_14))
                            .setIndicatorOffset(ResourceUtil.getDimensionPixelSize2(R.dimen.sp_16))
                            .apply()
                    }

                    view?.findViewById<View>(R.id.tabActivityCenter)?.apply {
                        requestLayout()
                    }

                    // Listener setup waits until the tabs exist, so the forwarded events have a
                    // tab layout with an adapter.
                    setupViewPagerListener()

                    val pageSource = if (LiveRepository.instanceLazy.isCoverTitleSet) { "0" } else { "1" }

                    // The starting page is selected here, inside the bounds of the filtered list.
                    // It is reported here only when selecting it does not already reach the listener.
                    if (currentTabIndex < (activityList?.size).intOrZero()) {
                        val pager = view?.findViewById<ViewPager>(R.id.vpActivityCenter)
                        // With the pager already on page 0 and currentTabIndex 0, setting
                        // currentItem selects no new page and the listener stays silent, so the
                        // report is made here. With currentTabIndex 2, the listener reports it
                        // instead.
                        if (pager == null || pager.currentItem == currentTabIndex) {
                            val bannerId = activityList?.get(currentTabIndex)?.id
                            LiveTraceUtil.reportPageSource(pageSource, bannerId)
                        }

                        pager?.currentItem = currentTabIndex
                    }
                }
            }
        }.addTo(mCompositeDisposable)
    }

    /**
     * Empty and error groups are never shown together.
     */
    private fun showEmptyState() {
        view?.findViewById<Group>(R.id.layActivityCenterEmpty)?.visibility =
            View.VISIBLE
        view?.findViewById<Group>(R.id.layActivityCenterError)?.visibility = View.GONE
    }

    private fun showErrorView() {
        view?.findViewById<Group>(R.id.layActivityCenterError)?.visibility =
            View.VISIBLE
        view?.findViewById<Group>(R.id.layActivityCenterEmpty)?.visibility = View.GONE

        view?.findViewById<YppImageView>(R.id.ivActivityCenterError)
            ?.loadResourceId(getErrorImageRes())

        // setOnClickListener replaces the previous listener, so repeated errors leave a single
        // reload action.
        view?.findViewById<TextView>(R.id.tvActivityCenterReload)?.setOnClickListener {
            requestActivityList()
        }
    }
}
