/*
 * Shows one gift tab as a four-column grid and tracks which gift is selected. The selection lives
 * in each item's select flag inside the adapter's data. On the first onResume after a view is
 * created, the cached list for the tab is shown, then a network fetch on the main-thread scope
 * replaces it and refreshes the cache. Every list goes through processGiftList, which prepares the
 * items and then keeps the previous selection or picks a default. Each selection change goes out
 * through driver as a SelectGiftChangeMsg, and LiveRoomTimer ticks update the free-gift countdown
 * rows.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixrovio.baselive.data.bean.PalentCallingGiftInfo
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.FreeGiftTimerListener
import com.ixrovio.live.liveroom.LiveRoomTimer
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftType
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.models.FreeGiftList
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.CoroutineErrorHandle
import com.ixrovio.network.awaitResponse
import com.ixrovio.network.dataOrNull
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import kotlinx.android.synthetic.main.live_fragment_gift.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Subclasses can react through onGiftsLoaded, showEmpty and filterGiftList, which are no-ops or
 * pass-throughs here.
 */
open class GiftFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, FreeGiftTimerListener {

    override fun getLayoutId(): Int = R.layout.live_fragment_gift
    /**
     * SupervisorJob keeps one failed fetch from cancelling the scope. Main dispatcher lets results
     * touch the adapter directly. The scope's running jobs are cancelled in onDestroyView.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineErrorHandle())
    /**
     * Items are found by giftId and by their select flag in this adapter's data, so at most one
     * item should have select set.
     */
    internal val giftAdapter = GiftAdapter()
    var tabInfo: GiftTabInfo? = null
        private set
    var selectedGift: GiftDetailInfo? = null
        private set
    /**
     * Set directly instead of through the arguments bundle, and every use of it is null-safe.
     */
    var driver: GiftDriver? = null
    /**
     * Only ever set to true here, so it stays true once any loaded list has contained a noble
     * gift.
     */
    var hasNoble = false
        private set
    /**
     * Stays true from view creation until the first onResume has started loading, and
     * onDestroyView sets it to true again.
     */
    private var needsLoad = true

    companion object {
        /**
         * @param tabInfo tab 信息
         * @param giftId 当前落地页所选的礼物
         */
        fun newInstance(tabInfo: GiftTabInfo, giftId: Int, giftDriver: GiftDriver?): GiftFragment {
            // The keys "tabInfo" and "giftId" are read back by parseArguments and
            // resolveSelectIndex.
            val bundle = Bundle()
            val fragment = GiftFragment()
            fragment.driver = giftDriver
            bundle.putParcelable("tabInfo", tabInfo)
            bundle.putInt("giftId", giftId)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Does nothing for an unknown id. If nothing is selected yet, currentSelectIndex is -1. The
     * reward count is reset before the selection message is sent, the same order selectGiftAt
     * uses, but isUserClick is false here.
     */
    fun selectGiftById(giftId: Int) {
        val data = giftAdapter.data
        val index = data.indexOfFirst { it.giftId == giftId }
        if (-1 == index) {
            return
        }
        val gift = data[index]
        val currentSelectIndex = data.indexOfFirst { it.select }
        giftAdapter.updateSelection(currentSelectIndex, index)

        driver?.dispatchBizMsg(GiftBizMsg.ResetRewardCountMsg.instance)
        notifySelectGift(gift)

        // 滚动到对应item项
        val layoutManager = rvGift.layoutManager
        if (layoutManager is LinearLayoutManager) {
            (rvGift.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
        }
    }

    /**
     * Stores the round info only on the item whose id and type both match and whose trick type is
     * planet calling. No row refresh is triggered here.
     */
    fun updateSummonRoundInfo(giftInfo: PalentCallingGiftInfo, giftId: Int, giftType: Int) {

        val data = giftAdapter.data
        data.firstOrNull { it.giftId == giftId && it.giftType == giftType }?.run {
            if (this.trickType != GiftTrickType.PLANET_CALLING.trickType) {
                return
            }
            summonV3RoundInfo = giftInfo
        }
    }

    /**
     * With count 0, an obtain-type gift is removed entirely, while any other gift keeps its row
     * showing 0. If giftExtra is null, the count is not stored but the row is still refreshed.
     */
    fun updateGiftCount(giftCount: Int, giftId: Int) {
        val data = giftAdapter.data
        data.firstOrNull { it.giftId == giftId }?.apply {
            // 数量为 0 的获得类礼物直接移除
            val isObtainGift = GiftType.isObtainGift(giftType)
            if (0 == giftCount && isObtainGift) {
                this@GiftFragment.removeGiftById(giftId)
                return
            }
            // firstOrNull gives the item, not its position, so the index is looked up separately
            // for the payload refresh.
            val index = data.indexOfFirst { it.giftId == giftId }
            if (-1 == index) {
                return
            }
            giftExtra?.count = giftCount
            // payload 3: 礼物数量
            giftAdapter.refreshNotifyItemChanged(index, 3)
        }
    }

    fun updateGiftIcon(giftIcon: String, giftId: Int) {
        val data = giftAdapter.data
        data.firstOrNull { it.giftId == giftId }?.apply {
            giftImg = giftIcon
            val index = data.indexOfFirst { it.giftId == giftId }
            if (-1 == index) {
                return
            }
            // payload 1: 礼物图标
            giftAdapter.refreshNotifyItemChanged(index, 1)
        }
    }

    /**
     * Removes the row, drops it from the tab's local cache, and picks a new selection if the
     * removed row was the selected one.
     */
    fun removeGiftById(giftId: Int) {
        val data = giftAdapter.data
        val index = data.indexOfFirst { it.giftId == giftId }
        if (-1 == index) {
            return
        }
        giftAdapter.remove(index)
        // 刷新本地缓存
        GiftLocalDataSource.removeGiftById(tabInfo?.tabId.intOrZero(), giftId)

        // 空数据
        if (giftAdapter.data.isEmpty()) {
            selectedGift = null
            showEmpty()
            return
        }

        // 重新队选中值设置默认选中项
        if (data.any { it.select }) {
            return
        }
        val selectIndex = findDefaultSelectIndex(data)
        if (-1 == selectIndex) {
            return
        }
        markSelected(data, selectIndex)
        giftAdapter.notifyItemChanged(selectIndex)

        val layoutManager = rvGift.layoutManager
        if (layoutManager is LinearLayoutManager) {
            (rvGift.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(selectIndex, 0)
        }
    }

    open fun onGiftsLoaded(gift: List<GiftDetailInfo>?) { }

    open fun showEmpty() {}

    /**
     * For each configured free gift, only the first list entry with the same giftId gets a
     * countdown. Configs with no matching gift are ignored, and nothing happens if the service is
     * missing.
     */
    private fun applyFreeGiftConfig(giftList: List<GiftDetailInfo>) {
        acquireService(FreeGiftList::class.java)?.let { freeGiftList ->
            freeGiftList.freeGiftList?.forEach { freeGiftConfig ->
                for (gift in giftList) {
                    if (freeGiftConfig.giftId == gift.giftId) {
                        updateFreeCountDown(freeGiftConfig.expireTime, gift)
                        break
                    }
                }
            }
        }
    }

    /**
     * Ticks for other tabs, or arriving before tabInfo is parsed, are ignored. getOrNull stops the
     * loop if the list shrank while it was iterating.
     */
    override fun onFreeGiftTick(tabId: Int, giftId: Int, expireTime: Long) {
        val currentTab = tabInfo
        if (currentTab == null || tabId != currentTab.tabId) return
        val data: List<GiftDetailInfo> = giftAdapter.data
        val dataLength = data.size
        for (position in 0 until dataLength) {
            val itemData = giftAdapter.data.getOrNull(position) ?: break
            if (giftId == itemData.giftId) {
                // 这里更新缓存数据，但是不用去刷新本地数据了
                updateFreeCountDown(expireTime, itemData)
                // payload 2: 免费倒计时
                giftAdapter.refreshNotifyItemChanged(position, 2)
                break
            }
        }
    }


    override fun parseArguments(bundle: Bundle) {
        super.parseArguments(bundle)
        tabInfo = bundle.getParcelable("tabInfo")
    }

    /**
     * Registers for timer ticks here, and onDestroyView unregisters. With change animations off,
     * payload refreshes such as countdown ticks update the row without a cross-fade.
     */
    override fun initData3() {
        LiveRoomTimer.addListener(this)
        rvGift.setHasFixedSize(true)
        rvGift.layoutManager = FixedGridLayoutManager(context, 4)
        (rvGift.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvGift.addItemDecoration(
            LuxItemDecoration(
                4,
                dp2px(5f),
                dp2px(2f)
            )
        )
        giftAdapter.setOnItemClickListener(this)
        rvGift.adapter = giftAdapter
    }

    /**
     * Refetches only after the first load has run; while needsLoad is true, onResume loads
     * instead.
     */
    fun reloadIfNeeded() {
        if (!needsLoad) fetchGiftList()
    }

    /**
     * The cached list is shown right away, and the fetched list replaces it when it arrives.
     */
    private fun loadGifts() {
        processGiftList(GiftLocalDataSource.loadGiftCache(tabInfo?.tabId.intOrZero()))
        fetchGiftList()
    }

    private fun fetchGiftList() {
        scope.launch {
            val tabId = tabInfo?.tabId.intOrZero()
            val response =
                LiveApi.instance.getGiftDetails(
                    LiveRepository.instanceLazy.liveRoomId, tabId
                ).awaitResponse()
            val giftList = response.dataOrNull()
            // A null or empty response leaves both the cache and the current adapter contents
            // unchanged.
            if (giftList.isNullOrEmpty()) {
                showEmpty()
                return@launch
            }
            // 更新本地缓存
            GiftLocalDataSource.refreshGiftCache(tabId, giftList)
            processGiftList(giftList)
        }
    }

    /**
     * Free-gift state must be applied before refreshGiftList, because choosing the default gift
     * reads freeRunning.
     */
    private fun processGiftList(gift: List<GiftDetailInfo>?) {
        if (gift.isNullOrEmpty()) return
        handlePastDueTime(gift)
        checkNobleGift(gift)
        applyFreeGiftConfig(gift)
        refreshGiftList(gift)
    }

    private fun handlePastDueTime(giftList: List<GiftDetailInfo>) {
        giftList.forEach {
            it.handlePastDueTime()
        }
    }

    private fun checkNobleGift(giftList: List<GiftDetailInfo>) {
        for (gift in giftList) {
            if (gift.giftNoble?.isNobleGift.booleanOrFalse()) {
                hasNoble = true
                break
            }
        }
    }

    /**
     * The previous selection is read from the old adapter data before submitList replaces it. The
     * adapter gets the unfiltered giftList, and only onGiftsLoaded sees the filtered result. For
     * example, if the gift with id 7 was selected at index 2 and sits at index 5 in the new list,
     * index 5 is marked and scrolled to.
     */
    private fun refreshGiftList(giftList: List<GiftDetailInfo>) {
        val filterGiftList = filterGiftList(giftList)
        onGiftsLoaded(filterGiftList)
        val data = giftAdapter.data
        val lastSelectIndex = data.indexOfFirst { it.select }
        val selectIndex = resolveSelectIndex(giftList, lastSelectIndex)
        giftAdapter.submitList(giftList)
        if (selectIndex != lastSelectIndex) {
            rvGift.scrollToPosition(selectIndex)
        }
    }

    open fun filterGiftList(gift: List<GiftDetailInfo>?): List<GiftDetailInfo>? {
        return gift
    }

    /**
     * With no previous selection, the index is -1, so getOrNull gives null and intOrZero gives 0.
     * The lookup then falls back to the giftId argument. If neither id is in the new list, a
     * default is chosen.
     */
    private fun resolveSelectIndex(data: List<GiftDetailInfo>, lastSelectIndex: Int): Int {
        var selectGiftId: Int? = giftAdapter.data.getOrNull(lastSelectIndex)?.giftId.intOrZero()
        if (selectGiftId == 0) {
            selectGiftId = arguments?.getInt("giftId")
        }
        var targetIndex = data.indexOfFirst { it.giftId == selectGiftId }
        if (-1 == targetIndex) {
            targetIndex = findDefaultSelectIndex(data)
        }
        // A targetIndex of -1 marks nothing, and the -1 is still returned.
        markSelected(data, targetIndex)
        return targetIndex
    }

    fun markSelected(data: List<GiftDetailInfo>, selectIndex: Int) {
        data.getOrNull(selectIndex)?.let {
            it.select = true
            notifySelectGift(it)
        }
    }

    /**
     * 选择默认礼物，需要过滤t一些不需要的数据
     */
    fun findDefaultSelectIndex(data: List<GiftDetailInfo>): Int {
        // A viewer who has rewarded before gets the first paid gift. Otherwise the first idle free
        // gift is preferred, falling back to the first paid gift, so [operation, free, paid] gives
        // index 1.
        return if (LiveRepository.instanceLazy.everRewarded) {
            findPaidGiftIndex(data)
        } else {
            val freeGiftIndex = findFreeGiftIndex(data)
            if (-1 == freeGiftIndex) {
                return findPaidGiftIndex(data)
            }
            freeGiftIndex
        }
    }

    private fun findFreeGiftIndex(data: List<GiftDetailInfo>): Int {
        return data.indexOfFirst {
            // A free gift whose countdown is running is skipped, so only a free gift that can be
            // sent now qualifies.
            !it.isOperation && it.isFreeGift && !it.freeRunning && it.canBeDefaultSelected()
        }
    }

    private fun findPaidGiftIndex(data: List<GiftDetailInfo>): Int {
        return data.indexOfFirst {
            !it.isOperation && !it.isFreeGift && it.canBeDefaultSelected()
        }
    }

    /**
     * An expireTime of 0 means the free gift is available, shown with the fixed obtained label.
     * Any other value shows the formatted duration and marks the countdown as running.
     */
    private fun updateFreeCountDown(freeTime: Long, gift: GiftDetailInfo) {
        if (freeTime == 0L) {
            gift.freeCountDown = "已获得"
            gift.freeRunning = false
        } else {
            gift.freeCountDown = "${TimeConvertUtil.formatDuration(freeTime)}后可送"
            gift.freeRunning = true
        }
    }

    override fun needToolBar(): Boolean = false

    /**
     * Only the children are cancelled, so the same scope can launch again after the view is
     * recreated. Setting needsLoad makes the next onResume load again.
     */
    override fun onDestroyView() {
        LiveRoomTimer.removeListener(this)
        scope.coroutineContext.cancelChildren()
        needsLoad = true
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (needsLoad) loadGifts()
        needsLoad = false
    }

    fun selectGiftDefault(gift: GiftDetailInfo?) = notifySelectGift(gift)

    private fun notifySelectGift(
        gift: GiftDetailInfo?,
        isUserClick: Boolean = false
    ) {
        // A null gift leaves the selection and the driver untouched.
        gift ?: return
        // 记录当前选中的数据
        selectedGift = gift

        val tabId = tabInfo?.tabId.intOrZero()
        driver?.dispatchBizMsg(GiftBizMsg.SelectGiftChangeMsg(gift, tabId, isUserClick))

    }

    /**
     * Tapping the already-selected row does nothing. Link gifts open their URL without changing
     * the selection.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val gift = adapter?.data?.getOrNull(position) as? GiftDetailInfo
        if (null == gift || gift.select) return

        if (GiftTrickType.isLinkGift(gift.trickType)) {
            RouterUtils.navigate(gift.giftDepict?.linkUrl)
        } else {
            selectGiftAt(gift, position)
        }
    }

    /**
     * Moves the select flag from the old row to the tapped row. The reward count is reset before
     * the change is announced as a user click.
     */
    private fun selectGiftAt(gift: GiftDetailInfo, currentSelectIndex: Int) {
        val data = giftAdapter.data
        val lastSelectIndex = data.indexOfFirst { it.select }
        giftAdapter.updateSelection(lastSelectIndex, currentSelectIndex)

        driver?.dispatchBizMsg(GiftBizMsg.ResetRewardCountMsg.instance)
        notifySelectGift(gift, true)
    }
}
