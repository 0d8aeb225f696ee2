/*
 * Base fragment for paged live-room lists that decides when video covers in the grid play as
 * previews. A network listener records the connection as 0 (none), 1 (another network) or 2
 * (Wi-Fi). canAutoPlay combines that status with the user's auto-play preference. Scrolling,
 * resume and network changes lead to a PreviewVideoScrollListener, either through
 * checkVisibleItems or by creating one directly, which picks a cover to play. Subclasses supply
 * the adapter, view model and RecyclerView. The fragment also forwards scroll and load events to
 * bound listeners and tracks the bottom tab index through a handler registered in initView and
 * removed in onDestroyView.
 */
package com.ixrovio.live.pages

import android.net.NetworkCapabilities
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.video.NetWorkStatusUtil
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.tools.HomeCoverPlayManager
import com.ixrovio.lux.live.tools.PreviewVideoScrollListener
import com.ixrovio.userinfo.bean.VideoAutoInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.util.NetworkUtils
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.event.EventManager

/**
 * 直播分页列表页面基类
 */
abstract class BaseLivePageFragment : BaseFragment() {

    /**
     * Keeps videoAutoInfo.autoPlayStatus in step with connectivity: 2 on Wi-Fi, 1 on another
     * enabled network, 0 when the network is down. It then re-checks the visible covers.
     */
    private val netWorkStateListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        override fun onNetStatusChange(isEnable: Boolean, network: NetworkCapabilities?) {
            if (PatchDispatcher.dispatch(arrayOf(isEnable, network), this, false, 7283, 0).isSupported) {
                return
            }
            AppMethodBeat.i(102927)
            if (isEnable) {
                if (NetworkUtils.isWifiConnected()) {
                    // Back on Wi-Fi the mobile-data toast helper is reset, so the toast can show
                    // again on a later switch away from Wi-Fi.
                    videoAutoInfo.autoPlayStatus = 2
                    GprsTipToastHelper.getInstanceLazy().reset()
                } else {
                    videoAutoInfo.autoPlayStatus = 1
                    if (getViewModel()?.isVideoPlaying().booleanOrFalse() && canAutoPlay()) {//当前是非WIFI网络，且播放了视频，则提醒用户流量
                        GprsTipToastHelper.getInstanceLazy().showWithLimit(1)
                    }
                }
            } else {
                videoAutoInfo.autoPlayStatus = 0
            }
            // Runs after every change, so the visible covers are re-checked against the new
            // status.
            checkVisibleItems()
            AppMethodBeat.o(102927)
        }

    }

    @JvmField
    protected var readyToShow: Boolean = false

    /**
     * Exposed both as a public field and through getLastVisibleIndex, while the setter function is
     * limited to subclasses.
     */
    @JvmField
    var lastVisibleIndex:Int = 0
    @JvmField
    protected var pageActive:Boolean = false
    @JvmField
    var slidingTopListener: IBaseLiveSlidingTopListener? = null
    private var listListener: IBaseLiveListListener? = null

    @JvmField
    protected var currentTabIndex: Int = 0

    @JvmField
    protected var pendingIndex: Int = -1

    @JvmField
    protected var preloadEnabled:Boolean = true

    @JvmField
    protected var autoPlayEnabled:Boolean = true
    /**
     * Key shared by the handler registered in initView and the unregistration in onDestroyView.
     */
    protected val bottomTabEventKey = "xxq_bottom_tab_choose"

    /**
     * Holds the network-derived status read by canAutoPlay, separate from the user's stored
     * preference in GeneralPreference.
     */
    private val videoAutoInfo: VideoAutoInfo = VideoAutoInfo()

    init{
        // Assumes Wi-Fi until the first network callback arrives. The listener is registered once
        // per instance and removed in onDestroy.
        videoAutoInfo?.autoPlayStatus = 2
        NetWorkStatusUtil.addListener(netWorkStateListener)
    }


    protected fun setLastVisibleIndex(lastVisibleIndex:Int){
        this.lastVisibleIndex = lastVisibleIndex
    }
    fun getLastVisibleIndex(): Int {
        return lastVisibleIndex
    }

    abstract fun getListAdapter(): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>?
    abstract fun getViewModel(): HomeBaseViewModel?

    open var isAutoPlayEnabled:Boolean
        get() {
            return autoPlayEnabled
        }
        set(value) {
            autoPlayEnabled = value
        }

    open var isPreloadEnable:Boolean
        get() {
            return preloadEnabled
        }
        set(value) {
            preloadEnabled = value
        }

    protected fun setCurrentTabIndex(tabIndex: Int) {
        currentTabIndex = tabIndex
    }
    protected fun getCurrentTabIndex(): Int {
        return currentTabIndex
    }

    protected abstract fun getRecyclerView(): RecyclerView?

    protected open fun setReadyToShow(ready:Boolean){
        readyToShow = ready
    }

    protected open fun setPageActive(active:Boolean){
        pageActive = active
    }

    /**
     * 绑定列表数据监听以及滑动头部的监听
     */
    fun bindListeners(listListener:IBaseLiveListListener?, homeBaseSlidingTopListener: IBaseLiveSlidingTopListener?){
        this.listListener = listListener
        this.slidingTopListener = homeBaseSlidingTopListener
    }

    /**
     * 创建核心scrollListener
     */
    open fun createScrollListener(): PreviewVideoScrollListener{
        // When the dispatcher handles the call, its result replaces the default listener.
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 13)
        if (result.isSupported) {
            return result.result as PreviewVideoScrollListener
        }
        // Each call builds a new listener, so handleFirstVisibleItem and handleVisibleItem each
        // work with a fresh instance.
        return object : PreviewVideoScrollListener() {
            override fun getItemInfo(currentPosition: Int): HomeItemInfo? {
                val result = PatchDispatcher.dispatch(arrayOf(currentPosition), this, false, 7284, 2)
                if (result.isSupported) {
                    return result.result as HomeItemInfo?
                }
                AppMethodBeat.i(102930)
                // Returns null when the adapter is missing; an out-of-range position is left to
                // the adapter's getItem.
                return getListAdapter()?.getItem(currentPosition).apply {
                    AppMethodBeat.o(102930)
                }
            }

            override fun isPreviewEnabled(): Boolean {
                val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7284, 1)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(102929)
                // Previewing follows the same network and preference rules that gate the
                // mobile-data toast.
                return canAutoPlay().apply {
                    AppMethodBeat.o(102929)
                }
            }

            override fun getLayoutManager(): GridLayoutManager? {
                val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7284, 3)
                if (result.isSupported) {
                    return result.result as GridLayoutManager?
                }
                AppMethodBeat.i(102931)
                // A layout manager that is not a GridLayoutManager yields null rather than a cast
                // failure.
                return (getRecyclerView()?.layoutManager as? GridLayoutManager).apply {
                    AppMethodBeat.o(102931)
                }
            }

            override fun getPreviewTopOffset(): Int {
                val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7284, 4)
                if (result.isSupported) {
                    return result.result as Int
                }
                AppMethodBeat.i(102932)
                // The qualified this reaches the fragment's overridable offset, which defaults to
                // 0, instead of recursing into this listener's own method.
                return this@BaseLivePageFragment.getPreviewTopOffset().apply {
                    AppMethodBeat.o(102932)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchDispatcher.dispatch(arrayOf(recyclerView, newState), this, false, 7284, 5).isSupported) {
                    return
                }
                AppMethodBeat.i(102933)
                super.onScrollStateChanged(recyclerView, newState)
                AppMethodBeat.o(102933)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchDispatcher.dispatch(arrayOf(recyclerView, dx, dy), this, false, 7284, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(102928)
                super.onScrolled(recyclerView, dx, dy)
                // After the base handling, onListScrolled, the list listener's onRefresh and
                // onRecyclerScrolled run in this order on every scroll callback.
                onListScrolled()
                listListener?.onRefresh()
                onRecyclerScrolled(recyclerView, dx, dy)
                AppMethodBeat.o(102928)
            }
        }
    }
    open fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (PatchDispatcher.dispatch(arrayOf(recyclerView, dx, dy), this, false, 7287, 0).isSupported) {
            return
        }
    }
    open fun onListScrolled() {
    }

    open fun shouldShowSliding():Boolean{
        return false
    }

    /**
     * 更新顶部滑动按钮状态
     */
    protected fun updateSlidingTopState(lastVisible:Int, lastPosition: Int){
        if (PatchDispatcher.dispatch(arrayOf(lastVisible, lastPosition), this, false, 7287, 5).isSupported) {
            return
        }
        // The top button shows only when lastVisible is past lastPosition: 12 and 8 give true,
        // while 8 and 8 give false.
        slidingTopListener?.onTopVisibilityChanged(lastVisible > lastPosition)
    }
    open fun onListReset() {

    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 16).isSupported) {
            return
        }
        super.onDestroyView()
        // Pairs with the registration in initView, so the tab handler does not outlive the view.
        EventManager.unregisterEvent(bottomTabEventKey, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init. The listener stays registered while the view is
        // recreated and is removed only when the fragment itself is destroyed.
        NetWorkStatusUtil.removeListener(netWorkStateListener)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 9).isSupported) {
            return
        }
        super.onPause()
        // Leaving the page stops every cover preview, passing true, and marks the page inactive.
        HomeCoverPlayManager.stopAllCovers(true)
        setPageActive(false)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 10).isSupported) {
            return
        }
        super.onResume()
        // The check is posted, so its isResumed test runs after this method has returned and the
        // fragment counts as resumed.
        checkVisibleItems()
        setPageActive(true)
    }

    protected open fun getPreviewTopOffset():Int{
        return 0
    }

    protected open fun canRefreshVisible():Boolean{
        return true
    }

    fun checkVisibleItems(){
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 3).isSupported) {
            return
        }
        // Subclasses can skip the refresh by overriding canRefreshVisible.
        if (!canRefreshVisible()) {
            return
        }
        // Posting defers the check to a later main-thread pass; without a RecyclerView nothing
        // happens.
        getRecyclerView()?.post {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 7286, 0).isSupported) {
                return@post
            }
            AppMethodBeat.i(102935)
            // Runs only when the list is attached, has data and the fragment is resumed, so an
            // empty or paused page does not start a preview.
            if(getRecyclerView()?.isAttachedToWindow.booleanOrFalse() &&
                    !getListAdapter()?.data.isNullOrEmpty() && this.isResumed){
                handleFirstVisibleItem()
            }
            AppMethodBeat.o(102935)
        }
    }

    /**
     * 不滑动时重新判断可见条目的预览：默认给新的滚动监听喂一次静止状态
     */
    open fun handleFirstVisibleItem() {
        getRecyclerView()?.let {
            // Feeding an idle state to a new listener makes it pick a cover as if scrolling had
            // just stopped.
            createScrollListener().onScrollStateChanged(it, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    /**
     * 从 position 起的 count 个条目里，播放第一个可预览的视频直播封面
     */
    protected fun handleVisibleItem(position: Int, count: Int) {
        val listener = createScrollListener()
        // The range is end-exclusive: position 4 with count 3 checks 4, 5 and 6, and a count of 0
        // or less checks nothing.
        for (i in position until position + count) {
            // Indices beyond the data, or a missing adapter, are skipped instead of failing.
            val item = getListAdapter()?.data?.getOrNull(i) ?: continue
            // Only the first video room whose preview the listener does not block is played; the
            // loop then returns.
            if (item.homeSimpleRoomInfo?.liveRoomInfoVO?.isVideo() == true && !listener.isPreviewBlocked(i)) {
                listener.playCoverAt(i)
                return
            }
        }
    }

    open fun createSpanSizeLookup():GridLayoutManager.SpanSizeLookup{
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 2)
        if (result.isSupported) {
            return result.result as GridLayoutManager.SpanSizeLookup
        }
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val result = PatchDispatcher.dispatch(arrayOf(position), this, false, 7285, 0)
                if (result.isSupported) {
                    return result.result as Int
                }
                AppMethodBeat.i(102934)
                // Items without a span size, or a missing adapter, fall back to 2 spans.
                return (getListAdapter()?.getItem(position)?.spanSize ?: 2).apply {
                    AppMethodBeat.o(102934)
                }
            }
        }
    }

    fun refreshVisibleItems(){
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 4).isSupported) {
            return
        }
        checkVisibleItems()
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 8).isSupported) {
            return
        }
        super.initView()
        EventManager.registerHandler(bottomTabEventKey, this) { tabIndex: Int? ->
            AppMethodBeat.i(102925)
            if (!PatchDispatcher.dispatch(arrayOf(tabIndex), this, false, 7282, 0).isSupported) {
                AppMethodBeat.i(102926)

                // A null tab index from the event is stored as 0.
                var nouseTabIndex = tabIndex ?: 0;
                setCurrentTabIndex(nouseTabIndex);

                AppMethodBeat.o(102926)
            }
            AppMethodBeat.o(102925)
        }

    }

    private fun canAutoPlay():Boolean{
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 14)
        if (result.isSupported) {
            return result.result as Boolean
        }
        var utils = CommonUtils
        // For these app packages only the setting read by isNetworkAllowed decides; the local
        // preference and the recorded network status are not consulted.
        if(utils.isGaigaiOrMvpApp() || utils.isZaixinPackage){
            return isNetworkAllowed()
        }else {
            // Preference 1 allows any connected network (status 1 or 2), while 2 allows only
            // Wi-Fi. For example, preference 2 on a non-Wi-Fi network (status 1) gives false.
            val videoAutoPlayStatus = GeneralPreference.getInstance().videoAuto.autoPlayStatus
            return when {
                videoAutoPlayStatus == 1 -> videoAutoInfo.autoPlayStatus > 0 //任意网络下自动播放
                videoAutoPlayStatus == 2 -> videoAutoInfo?.autoPlayStatus == 2 //仅WIFI下自动播放
                else -> false //自动播放关闭
            }
        }
    }

    protected fun isNetworkAllowed(): Boolean{
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 15)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The setting is a string: "2" requires a current Wi-Fi connection, "1" always allows, and
        // any other value denies.
        val value = XYZUserInfoService.getVideoAutoPlayStatus("0")
        return when (value) {
            "2" -> {
                if (com.velvatra.util.base.NetworkUtils.isWifiConnected(EnvironmentService.getInstance().context))
                    return true
                else
                    false
            }
            "1" -> true
            else -> false
        }
    }

    fun notifyListRefresh() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 7).isSupported) {
            return
        }
        // Forwards to the bound listener's onLoadMore and does nothing if no listener was bound.
        listListener?.onLoadMore()
    }

    override fun dispatchVisible() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 11).isSupported) {
            return
        }
        super.dispatchVisible()
        setPageActive(true)
        // Becoming visible marks the page both active and ready. dispatchInvisible clears only
        // pageActive, so readyToShow stays true afterwards.
        setReadyToShow(true)
    }

    override fun dispatchInvisible() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7287, 12).isSupported) {
            return
        }
        super.dispatchInvisible()
        setPageActive(false)
    }

}
