/*
 * Runs the tabbed body of the gift panel. It takes the tab list from a local cache, or from the
 * network when the cache is empty, and builds one gift page per tab inside a ViewPager2 that stays
 * in step with a tab strip. It also tracks which page is current. Driver messages arrive through
 * handleBizMsg and go to the matching page by tab id, backpack flag or noble flag. Card-use
 * callbacks and a first-recharge listener registered in bind update gift counts and the corner
 * icon, and markDestroyed removes them again.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.BatchRewardReceiveInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.main.adapter.ViewPager2Adapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftBubbleConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftType
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.utils.GiftBizCallBackManager
import com.ixrovio.network.awaitResponse
import com.ixrovio.network.dataOrNull
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import kotlinx.coroutines.launch

/**
 * Receives layout changes from the gift detail banner list so that the panel height can be
 * published. bind must run first, because it sets the views, the pages and the current page that
 * every other method reads.
 */
class GiftContentComponent : BaseGiftComponent(), View.OnLayoutChangeListener {

    private var viewPager: ViewPager2? = null
    private var tabLayout: LuxTabLayout? = null
    private var nobleIcon: YppImageView? = null
    private var panelContainer: ConstraintLayout? = null

    /**
     * Last banner height seen by onLayoutChange. It starts at 0, so the first layout with a
     * non-zero height always posts an event.
     */
    private var layoutHeight = 0
    /**
     * One page per tab, in the order of the last bound tab list. It is rebuilt on every
     * bindGiftTab, so an index here matches both the pager position and the tab strip position.
     */
    private val fragments = arrayListOf<GiftFragment>()
    /**
     * Page of the selected tab, set only in selectTab. While it is null, count updates and
     * refreshes aimed at the current tab do nothing.
     */
    private var currentFragment: GiftFragment? = null
    /**
     * Kept so that the old callback can be unregistered before a new one is registered in
     * bindGiftTab, and again in markDestroyed.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun bind(view: View, driver: GiftDriver) {
        AppMethodBeat.i(99611)
        super.bind(view, driver)
        viewPager = findViewById(R.id.vpGift)
        tabLayout = findViewById(R.id.giftTab)
        nobleIcon = findViewById(R.id.ivNobleIcon)
        viewPager = findViewById(R.id.vpGift)

        // All three card callbacks use the key "giftDriver" and are removed by the same name and
        // key pairs in markDestroyed. A null result is ignored.
        GiftBizCallBackManager.registerBizCallback<NobleExperienceCardInfo?>(
            "useNobleCard", "giftDriver"
        ) { result ->
            AppMethodBeat.i(99600)

            result ?: run {
                AppMethodBeat.o(99600)
                return@registerBizCallback
            }

            updateRemainingCard(result)
            AppMethodBeat.o(99600)
        }

        GiftBizCallBackManager.registerBizCallback<NobleExperienceCardInfo?>(
            "useFansExperienceCard", "giftDriver"
        ) { result ->
            AppMethodBeat.i(99605)

            result ?: run {
                AppMethodBeat.o(99605)
                return@registerBizCallback
            }

            updateRemainingCard(result)
            AppMethodBeat.o(99605)
        }

        // Unlike the other two cards, the sponsor card goes through showCardNote, which updates
        // the count only when the result carries a note.
        GiftBizCallBackManager.registerBizCallback<NobleExperienceCardInfo?>(
            "useSponsorCard", "giftDriver"
        ) { result ->
            AppMethodBeat.i(99608)
            result ?: run {
                AppMethodBeat.o(99608)
                return@registerBizCallback
            }

            showCardNote(result)
            AppMethodBeat.o(99608)
        }

        // Cache first: a non-empty cache is bound at once and no network fetch happens here.
        loadGiftTabs()
        // When first-recharge info changes, the icon is redrawn for the current tab. Before any
        // tab is bound, the tab info is null, so only the first-recharge or noble branch of
        // updateNobleIcon can apply.
        FirstRechargeInfoManager.addListener("GiftContentComponent") {
            AppMethodBeat.i(99610)
            FirstRechargeInfoManager.logMessage("GiftContentComponent, $it")
            updateNobleIcon(currentFragment?.tabInfo)
            AppMethodBeat.o(99610)
        }
        panelContainer = findViewById(R.id.panelContainer)
        // The height of this banner list is what onLayoutChange reports.
        findViewById<RecyclerView>(R.id.rvGiftDetailBanner)?.addOnLayoutChangeListener(this)
        AppMethodBeat.o(99611)
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        AppMethodBeat.i(99624)
        // Posts only when the height changes, or when the view is null, in which case 0 is stored.
        // In landscape the event carries 0 while layoutHeight keeps the real height. Example: the
        // banner grows from 0 to 120 px in landscape, so 0 is posted and 120 is stored.
        if (v == null || v.height != layoutHeight) {
            layoutHeight = v?.height.intOrZero
            LiveHelper.postEvent(LiveEvent.GiftPanelChangeEvent(if (isLandscape()) 0 else layoutHeight))
        }
        AppMethodBeat.o(99624)
    }

    override fun markDestroyed() {
        AppMethodBeat.i(99625)
        findViewById<RecyclerView>(R.id.rvGiftDetailBanner)?.removeOnLayoutChangeListener(this)
        super.markDestroyed()
        // viewPager is cleared here only when a callback had been registered.
        pageChangeCallback?.let {
            viewPager?.unregisterOnPageChangeCallback(it)
            viewPager = null
            pageChangeCallback = null
        }
        tabLayout = null
        nobleIcon = null
        panelContainer?.removeOnLayoutChangeListener(this)
        panelContainer = null
        GiftBizCallBackManager.unregisterBizCallback(
            "useNobleCard", "giftDriver"
        )
        GiftBizCallBackManager.unregisterBizCallback(
            "useSponsorCard", "giftDriver"
        )
        GiftBizCallBackManager.unregisterBizCallback(
            "useFansExperienceCard", "giftDriver"
        )
        FirstRechargeInfoManager.removeListener("GiftContentComponent")
        // Height 0 tells listeners that the panel no longer takes space.
        LiveHelper.postEvent(LiveEvent.GiftPanelChangeEvent(0))
        AppMethodBeat.o(99625)
    }

    override fun handleBizMsg(giftBizMsg: GiftBizMsg) {
        AppMethodBeat.i(99626)
        when (giftBizMsg) {
            is GiftBizMsg.SelectGiftChangeMsg -> {
                // Remembered selection. Its gift id is the target of the count updates done by the
                // card callbacks.
                giftDetail = giftBizMsg.gift
            }

            is GiftBizMsg.RewardGiftSuccess -> {
                onRewardSuccess(giftBizMsg.rewardResult)
            }

            is GiftBizMsg.RefreshCurrentTabMsg -> {
                currentFragment?.reloadIfNeeded()
            }

            is GiftBizMsg.RefreshNobleTabMsg -> {
                // Only the first page flagged hasNoble is reloaded.
                fragments.find { it.hasNoble }?.reloadIfNeeded()
            }

            is GiftBizMsg.RefreshBackpackMsg -> {
                fragments.find { it.tabInfo?.isKnapsack.booleanOrFalse }?.reloadIfNeeded()
            }

            is GiftBizMsg.LocationTabMsg -> {
                locateTab(giftBizMsg.giftPanelExtra)
            }

            is GiftBizMsg.RefreshGiftCount -> {
                val tabId = giftBizMsg.tabId
                val giftId = giftBizMsg.giftId
                val giftCount = giftBizMsg.giftCount
                // Only the first page with this tab id is updated. If no page has it, the message
                // is dropped.
                fragments.find { it.tabInfo?.tabId == tabId }?.let {
                    it.updateGiftCount(giftCount, giftId)
                }
            }

            is GiftBizMsg.PrivilegeGiftExpiryMsg -> {
                val rewardResult = giftBizMsg.rewardResult
                // The result's count field is matched against the tab id, the same lookup that
                // onRewardSuccess uses.
                fragments.find { rewardResult.count == it.tabInfo?.tabId }?.let {
                    rewardResult.giftDetail?.let { detail ->
                        it.removeGiftById(detail.giftId)
                    }
                }
            }

            is GiftBizMsg.RefreshGiftTabMsg -> {
                // Replacing panelExtra makes the bindGiftTab that runs after the fetch select this
                // tab.
                panelExtra = GiftPanelExtra(tabId = giftBizMsg.tabId)
                fetchGiftTab()
            }

            is GiftBizMsg.RefreshPlanetCallingGiftInfoMsg -> {
                // Both type and id are required, or nothing happens. Every page receives the
                // update, not just the current one.
                val giftType = giftBizMsg.giftType ?: run {
                    AppMethodBeat.o(99626)
                    return
                }
                val giftId = giftBizMsg.giftId ?: run {
                    AppMethodBeat.o(99626)
                    return
                }
                val gift = giftBizMsg.gift

                fragments.forEach {
                    it.updateSummonRoundInfo(gift, giftId, giftType)
                }

                AppMethodBeat.o(99626)
                return
            }

            else -> {
                // others
            }
        }
        AppMethodBeat.o(99626)
    }

    private fun loadGiftTabs() {
        AppMethodBeat.i(99614)
        // Null and empty are treated the same, and both lead to a fetch.
        val tabInfoList = GiftLocalDataSource.loadTabCache()
        if (tabInfoList.isNullOrEmpty()) {
            fetchGiftTab()
        } else {
            bindGiftTab(tabInfoList)
        }
        AppMethodBeat.o(99614)
    }

    private fun updateNobleIcon(curTabInfo: GiftTabInfo?) {
        AppMethodBeat.i(99620)
        // 是否为首充用户
        val firstRecharge = FirstRechargeInfoManager.firstRechargeInfo?.firstRechargeUser
        val livePendantMeta = acquireService(LivePendantMeta::class.java)
        val spiritStoneMallUrl = livePendantMeta?.spiritStoneMallUrl
        val layoutParams = nobleIcon?.layoutParams as? ConstraintLayout.LayoutParams
        // The first-recharge and noble icons use 65x28 dp. Only the mall icon switches to 88x26
        // dp.
        var width = dpToPx(65f)
        var height = dpToPx(28f)
        when {
            firstRecharge.booleanOrFalse -> {
                YppTracker.trackClick("ElementId-GEF59DA5", "PageId-H89A69BG")
                nobleIcon?.loadResourceId(R.raw.live_first_recharge_gift_panel)
                nobleIcon?.setOnClickListener {
                    // curTabId is read when the icon is clicked, not when the listener is set.
                    onRechargeHint(curTabId)
                }
            }

            curTabInfo?.isPacketTab.booleanOrFalse && !TextUtils.isEmpty(spiritStoneMallUrl) -> {
                // 仙石商城
                width = dpToPx(88f)
                height = dpToPx(26f)
                nobleIcon?.loadResourceId(R.drawable.live_fairy_stone_store_icon)
                nobleIcon?.setOnClickListener {
                    RouterUtils.navigate(spiritStoneMallUrl)
                }
            }

            else -> {
                nobleIcon?.loadResourceId(R.drawable.live_gift_panel_noble_icon)
                nobleIcon?.setOnClickListener {
                    // Reopens the panel on the current tab, routes to the noble page, then hides
                    // the noble tip.
                    reopenGiftPanel(curTabId)
                    RouterUtils.openNobleScheme(2)
                    driver?.dispatchBizMsg(GiftBizMsg.HideNobelPopTip)
                }
            }
        }
        // If the icon's params are not ConstraintLayout params, the sizes are not applied.
        layoutParams?.width = width
        layoutParams?.height = height
        nobleIcon?.layoutParams = layoutParams
        AppMethodBeat.o(99620)
    }

    private fun showCardNote(result: NobleExperienceCardInfo) {
        AppMethodBeat.i(99612)
        // A null or empty note skips both the toast and the count update.
        if (!result.note.isNullOrEmpty()) {
            LuxToast.showSuccessToast(result.note)
            // Uses the selected gift's id, or 0 when no gift is selected. A null remaining amount
            // becomes 0.
            val tagId = giftDetail?.giftId.intOrZero
            currentFragment?.updateGiftCount(result.remainingAmount.intOrZero, tagId)
        }
        AppMethodBeat.o(99612)
    }

    private fun updateRemainingCard(result: NobleExperienceCardInfo) {
        AppMethodBeat.i(99613)
        val tagId = giftDetail?.giftId.intOrZero
        currentFragment?.updateGiftCount(result.remainingAmount.intOrZero, tagId)
        AppMethodBeat.o(99613)
    }

    private fun fetchGiftTab() {
        AppMethodBeat.i(99615)
        // A failed or empty response leaves the current tabs and the cache untouched. On success,
        // the cache is refreshed before the pages are rebuilt.
        request {
            val tabResponse = LiveApi.getGiftTabs(LiveRepository.instance.liveRoomId).awaitResponse()
            tabResponse.dataOrNull<ArrayList<GiftTabInfo>>()?.let {
                if (it.isNotEmpty()) {
                    GiftLocalDataSource.refreshTabCache(it)
                    bindGiftTab(it)
                }
            }
        }
        AppMethodBeat.o(99615)
    }

    private fun bindGiftTab(items: List<GiftTabInfo>) {
        AppMethodBeat.i(99616)
        val names = arrayListOf<String>()
        val tagIds = ArrayList<String?>()
        // names and tagIds are parallel lists that line up with items by index.
        items.map { info ->
            names.add(info.tabName.stringOrEmpty)
            tagIds.add(info.tagId.stringOrEmpty)
        }

        // Defaults to the first tab when panelExtra's tab is absent. Both callers pass only
        // non-empty lists, and items[selectTabIndex] below relies on that.
        var selectTabIndex = 0
        tabLayout?.let {
            val adapter = LuxNavigatorAdapter(names, tagIds)
            adapter.addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    AppMethodBeat.i(99574)
                    // Tab clicks only move the pager, without animation. The selection work then
                    // happens in onPageSelected.
                    viewPager?.setCurrentItem(position, false)
                    AppMethodBeat.o(99574)
                }
            })
            it.setAdapter(adapter)
        }

        // Removing the old callback keeps a rebind from driving the tab strip twice.
        pageChangeCallback?.let {
            viewPager?.unregisterOnPageChangeCallback(it)
        }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                AppMethodBeat.i(99577)
                super.onPageScrollStateChanged(state)
                tabLayout?.onPageScrollStateChanged(state)
                AppMethodBeat.o(99577)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                AppMethodBeat.i(99579)
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                tabLayout?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(99579)
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(99581)
                super.onPageSelected(position)
                // selectTabAt does nothing when this tab is already current, which is the case
                // right after bindGiftTab selected it.
                selectTabAt(items, position)
                tabLayout?.onPageSelected(position, false)
                AppMethodBeat.o(99581)
            }
        }
        pageChangeCallback?.let {
            viewPager?.registerOnPageChangeCallback(it)
        }

        fragments.clear()
        val giftId = panelExtra?.giftId.intOrZero

        // If several tabs share panelExtra's tab id, the last one is selected. Backpack tabs get a
        // KnapsackFragment, and all pages start from the same giftId.
        items.mapIndexed { index, info ->
            if (info.tabId == panelExtra?.tabId) {
                selectTabIndex = index
            }
            val fragment = if (info.isKnapsack == true) {
                KnapsackFragment.newInstance(info, giftId, driver)
            } else {
                GiftFragment.newInstance(info, giftId, driver)
            }
            fragments.add(fragment)
        }

        // Sets the current page, curTabId and the icon directly rather than waiting for a page
        // callback.
        selectTab(items[selectTabIndex], selectTabIndex)
        // The adapter needs the host dialog fragment. Without one, the pager keeps whatever
        // adapter it already had.
        val vp2Adapter = driver?.dialogFragment?.let { ViewPager2Adapter(it, fragments) }
        if (vp2Adapter != null) {
            viewPager?.adapter = vp2Adapter
        }
        viewPager?.setCurrentItem(selectTabIndex, false)
        // A limit equal to the tab count lets the pager keep every page alive instead of
        // recreating distant ones.
        viewPager?.offscreenPageLimit = items.size
        AppMethodBeat.o(99616)
    }

    private fun selectTabAt(tabList: List<GiftTabInfo>, position: Int) {
        AppMethodBeat.i(99618)
        tabList.getOrNull(position)?.let {
            // The guard keeps the bubble, the default gift and the trace report from repeating for
            // a tab that is already current.
            if (curTabId != it.tabId) {
                selectTab(it, position)
                // This runs after selectTab, so the bubble argument lands on the newly current
                // page.
                applyNewGiftBubble(it)
                currentFragment?.let { f ->
                    f.selectGiftDefault(f.selectedGift)
                }
                LiveTraceUtil.reportTabPage(tabId = it.tabId)
            }
        }
        AppMethodBeat.o(99618)
    }

    private fun selectTab(selectTab: GiftTabInfo, position: Int) {
        AppMethodBeat.i(99619)
        currentFragment = fragments.getOrNull(position)
        curTabId = selectTab.tabId
        driver?.dispatchBizMsg(GiftBizMsg.SelectTabChangeMsg(selectTab))
        updateNobleIcon(selectTab)
        AppMethodBeat.o(99619)
    }

    private fun applyNewGiftBubble(tabInfo: GiftTabInfo?) {
        AppMethodBeat.i(99617)
        // The red dot is looked up by tag id. When it has items, the first new-gift bubble
        // configured for this tab writes its gift id into the current page's "giftId" argument. A
        // missing config or an empty filter result leaves the arguments unchanged.
        val redDotInfo = RedDotManager.getInstance().getRedDotInfo(tabInfo?.tagId)
        val hasItem = redDotInfo?.hasItem
        if (hasItem.booleanOrFalse) {
            val giftBubbles = acquireService(GiftBubbleConfig::class.java)?.filter {
                it.type == BubbleType.NEW_GIFT.type && it.tabId == tabInfo?.tabId
            } ?: run {
                AppMethodBeat.o(99617)
                return
            }

            val dd = giftBubbles.getOrNull(0) ?: run {
                AppMethodBeat.o(99617)
                return
            }
            currentFragment?.arguments?.putInt("giftId", dd.giftId)
        }
        AppMethodBeat.o(99617)
    }

    private fun onRewardSuccess(rewardResult: RewardCallBackResult) {
        AppMethodBeat.i(99621)
        val details = rewardResult.giftDetail ?: run {
            AppMethodBeat.o(99621)
            return
        }
        val result = rewardResult.giftRewardResult ?: run {
            AppMethodBeat.o(99621)
            return
        }
        // The result's count field serves as the tab id when finding the page.
        val fragment = fragments.find { rewardResult.count == it.tabInfo?.tabId }
        // Effect gifts are removed from the page. Upgrade gifts get the new level icon, or an
        // empty string when there is none.
        when (GiftTrickType.fromType(details.trickType)) {
            GiftTrickType.EFFECT_GIFT -> fragment?.removeGiftById(details.giftId)

            GiftTrickType.UPDATE_GIFT -> fragment?.let {
                val data = result.giftLevel?.currentLevelIcon.stringOrEmpty
                it.updateGiftIcon(data, details.giftId)
            }

            else -> {
                // do nothing
            }
        }
        // Only consumable gifts take the count from the result. Reporting happens for every result
        // that has both parts.
        if (GiftType.isConsumable(details.giftType)) {//消耗性礼物更新bag
            fragment?.updateGiftCount(result.giftCount, details.giftId)
        }
        reportRewardGift(rewardResult)
        AppMethodBeat.o(99621)
    }

    private fun locateTab(extra: GiftPanelExtra) {
        AppMethodBeat.i(99623)
        // Only the first matching page is used: the gift is preset and selected, the page reloads,
        // and the pager moves. onPageSelected then updates the current tab. With no match, nothing
        // changes.
        fragments.forEachIndexed { index, fragment ->
            if (fragment.tabInfo?.tabId == extra.tabId) {
                fragment.arguments?.putInt("giftId", extra.giftId)
                fragment.selectGiftById(extra.giftId)
                fragment.reloadIfNeeded()
                viewPager?.setCurrentItem(index, false)
                AppMethodBeat.o(99623)
                return
            }
        }
        AppMethodBeat.o(99623)
    }

    private fun reportRewardGift(rewardResult: RewardCallBackResult) {
        AppMethodBeat.i(99622)
        val list: List<BatchRewardReceiveInfo>? =
            rewardResult.giftRewardResult?.rewardGift?.multiLinkInfo?.batchReceiveList
        val giftId = rewardResult.giftRewardResult?.rewardGift?.giftId.longOrZero.toString()
        // Count is rewardCount times superHitCount, and a null in either gives 0. The amount is
        // price times count times 0.01. Example: price 100, rewardCount 10 and superHitCount 1
        // give count 10 and amount 10.0.
        val count = rewardResult.giftRewardResult?.giftHit?.rewardCount.intOrZero *
                rewardResult.giftRewardResult?.giftHit?.superHitCount.intOrZero
        val amount = rewardResult.giftRewardResult?.rewardGift?.giftPrice.intOrZero * count * 0.01
        // 是否是串串礼物
        val isMultiLinkGift = rewardResult.giftRewardResult?.rewardGift?.multiLinkInfo?.isOnMultiLink.booleanOrFalse
        // A multi-link send produces one report per receiver, each carrying the full amount. Any
        // other send produces one report for receiveUser, whose uid falls back to an empty string.
        if (isMultiLinkGift) {
            list?.forEach {
                val targetUid = it.receiveUid.longOrZero.toString()
                LiveTraceUtil.reportGiftPay(
                    giftId = giftId,
                    anchorId = targetUid,
                    amount = amount.toString(),
                )
            }
        } else {
            val targetUid = rewardResult.giftRewardResult?.rewardGift?.receiveUser?.uid.stringOrEmpty
            LiveTraceUtil.reportGiftPay(
                giftId = giftId, anchorId = targetUid, amount = amount.toString(),
            )
        }
        AppMethodBeat.o(99622)
    }

    companion object
}
