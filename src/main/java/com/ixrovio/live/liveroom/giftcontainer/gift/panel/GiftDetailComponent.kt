/*
 * Shows a detail banner for the gift selected in the gift panel, plus a tip layout that is shown
 * once per user and sits above the banner. The component reacts to GiftBizMsg messages. A
 * selection change runs renderBanner, which picks one banner item by gift kind. A reward result
 * updates that banner's count or level. Tab changes and empty lists clear the banner. Every banner
 * change goes through setBannerItem, which replaces the adapter's item and then recomputes the
 * tip's constraints and vertical offset. Levels for upgrade gifts are fetched once per giftId and
 * cached in giftLevels. The views and adapter are found in bind; until then every view call is a
 * no-op through safe calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GiftDetailBannerAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GameExperienceCardType
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSetDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.H5BannerGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.HiddenGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.NamedGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.NobleGIftItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftDetailView
import com.ixrovio.live.liveroom.giftcontainer.gift.viewholder.GiftDetailItemProvider
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.awaitResponse
import com.ixrovio.network.dataOrNull
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.storage.cache.SPCacheService
import kotlinx.coroutines.launch

/**
 * The gift currently shown comes from giftDetail and the active tab from curTabId, both set in
 * handleBizMsg; banner taps come back through tipNavigationListener.
 */
class GiftDetailComponent : BaseGiftComponent() {

    private var bannerRecyclerView: RecyclerView? = null
    private var panelContainer: View? = null
    /**
     * Only while this layout is VISIBLE does updateLayoutOffsets recompute the constraints and
     * translation of the tip and its background.
     */
    private var rationalTipLayout: View? = null
    /**
     * Background behind the tip; its bottom is tied to the banner or to the tip itself, depending
     * on whether a banner is present.
     */
    private var rationalTipBg: View? = null
    /**
     * Filled only through setSingleItem in setBannerItem; the offset, sponsor and reward logic
     * read only its first data entry.
     */
    private var bannerAdapter: GiftDetailBannerAdapter? = null
    // 升级礼物活动图片
    private var levelUpGiftImage: YppImageView? = null
    private var gradientView: View? = null

    // giftId -> GiftLevel
    private val giftLevels = mutableMapOf<Int, GiftLevel>()
    /**
     * Handles the banner's navigation tap, wired into GiftDetailItemProvider in bind. It branches
     * on the selected gift's trick type. Graffiti and DIY gifts are refused with a toast in
     * multi-link mode. Game cards close the panel, and every other type follows the depict
     * linkUrl. The trace report at the end runs on every path that does not return early.
     */
    private val tipNavigationListener = object : GiftDetailView.NavigationListener {
        override fun onClick() {
            AppMethodBeat.i(99639)
            // With no gift selected nothing happens and nothing is reported.
            val gift = giftDetail ?: run {
                AppMethodBeat.o(99639)
                return
            }
            // In landscape the orientation event is posted and the panel closed first; the
            // trick-type branch below still runs afterwards.
            if (isLandscape()) {
                LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                dismissGiftPanel()
            }
            when (GiftTrickType.fromTrickType(giftDetail?.trickType)) {
                GiftTrickType.GRAFFITI_GIFT -> {
                    // 多人连麦模式下暂不支持涂鸦
                    if (isMultiLinkMode()) {
                        LuxToast.show("多人连麦模式暂不支持涂鸦玩法")
                        AppMethodBeat.o(99639)
                        return
                    }

                    openGraffitiPanel(gift.giftId)
                }

                GiftTrickType.CUSTOM_GIFT -> {
                    // 多人连麦模式下暂不支持DIY
                    if (isMultiLinkMode()) {
                        LuxToast.show("多人连麦模式暂不支持DIY玩法")
                        AppMethodBeat.o(99639)
                        return
                    }

                    LiveHelper.postEvent(
                        LiveEvent.OpenCustomizationGiftPanel(
                            gift.giftId, curTabId, source = "1"
                        )
                    )
                    dismissGiftPanel()
                }

                GiftTrickType.GAME_CARD -> {
                    // The panel closes before openGameExperienceCard, which acts only for the
                    // DOODLE card type.
                    dismissGiftPanel()
                    openGameExperienceCard()
                }

                else -> {
                    var navigation = giftDetail?.giftDepict?.linkUrl
                    navigation = stringOrEmpty(navigation)
                    // An empty link opens nothing, but the gift is still reported below.
                    if (!TextUtils.isEmpty(navigation)) {
                        // In landscape the URL goes to OpenGiftPanelEvent together with the
                        // current tab instead of being routed directly.
                        if (isLandscape()) {
                            LiveHelper.postEvent(
                                LiveEvent.OpenGiftPanelEvent(
                                    tabId = curTabId,
                                    url = navigation
                                )
                            )
                        } else {
                            val type = GiftTrickType.fromTrickType(gift.trickType)
                            if (type == GiftTrickType.LOTTERY_TICKET || type == GiftTrickType.PLANET_CALLING) {
                                // 打开外线的时候关闭面板
                                dismissGiftPanel()
                            }
                            // Types other than lottery ticket and planet calling navigate while
                            // the panel stays open.
                            RouterUtils.navigate(navigation)
                        }
                    }
                }
            }
            LiveTraceUtil.reportGiftType(gift.giftId.toString(), gift.clickTraceType())
            AppMethodBeat.o(99639)
        }
    }

    /**
     * Falls back to GiftConstants.PANEL_HEIGHT when the container is missing or not yet measured.
     * For example, a height of 0 before the first layout returns the constant. The result becomes
     * the tip's bottomMargin when no banner is shown.
     */
    fun getPanelHeight(): Int {
        AppMethodBeat.i(99653)
        val height = panelContainer?.height
        val result = height?.takeIf { it > 0 }
            ?: GiftConstants.PANEL_HEIGHT
        AppMethodBeat.o(99653)
        return result
    }

    /**
     * Keyed per user, so the tip's once-only flag is stored separately for each uid; a null uid
     * gives the prefix alone.
     */
    private fun getRationalTipSpKey(): String {
        AppMethodBeat.i(99643)
        val key =
            "live_gift_detail_rational_" + (LiveUserManager.getInstance().getUid5() ?: "")
        AppMethodBeat.o(99643)
        return key
    }

    /**
     * Applies a successful reward to the banner. Counts change only when the first banner item
     * holds a GiftDetailInfo equal to the rewarded gift, so a banner for another gift is left
     * alone. A missing hit count is treated as 1.
     */
    private fun handleRewardResult(rewardCallBackResult: RewardCallBackResult) {
        AppMethodBeat.i(99659)
        // A result without gift detail changes nothing.
        val result = rewardCallBackResult.giftDetail ?: run {
            AppMethodBeat.o(99659)
            return
        }
        when (GiftTrickType.fromTrickType(result.trickType)) {
            GiftTrickType.WEEK_STAR_GIFT -> {
                (bannerAdapter?.data?.getOrNull(0) as? WeekStarGiftDetailBannerItemBean)?.run {
                    if (giftDetailInfo == result) {
                        rewardCount = intOrDefault(rewardCallBackResult.giftRewardResult?.giftHit?.rewardCount, 1)
                        bannerAdapter?.refreshNotifyItemChanged(0, 242)
                    }
                }
            }

            GiftTrickType.UPDATE_GIFT -> {
                rewardCallBackResult.giftRewardResult?.giftLevel?.let { level ->
                    val giftId = result.giftId
                    // Only replaces an already cached level; an uncached id is still fetched on
                    // its next selection.
                    if (giftLevels.containsKey(giftId)) {
                        giftLevels[giftId] = level
                    }
                    // refreshLevelUpGift redraws only if the rewarded gift is still the selected
                    // one.
                    refreshLevelUpGift(result, level)
                }
            }
            GiftTrickType.HIDDEN_GIFT -> {
                // Hidden gifts are refreshed by asking the driver to reload the current tab, not
                // by editing the banner here.
                driver?.dispatchBizMsg(GiftBizMsg.RefreshCurrentTabMsg)
            }

            else -> {
            }
        }

        // 刷新冠名礼物 banner 的数量
        if (result.giftSponsor != null) {
            (bannerAdapter?.data?.getOrNull(0) as? NamedGiftDetailBannerItemBean)?.run {
                // Runs whatever the trick type is; it matches only when the slot holds a named
                // banner, which addSponsorBanner places when nothing else took the slot.
                if (giftDetailInfo == result) {
                    rewardCount = intOrDefault(rewardCallBackResult.giftRewardResult?.giftHit?.rewardCount, 1)
                    bannerAdapter?.refreshNotifyItemChanged(0, 242)
                }
            }
        }
        AppMethodBeat.o(99659)
    }

    private fun hideRationalTip() {
        AppMethodBeat.i(99646)
        setRationalTipVisible(false)
        AppMethodBeat.o(99646)
    }

    /**
     * The stored flag records that the tip was already shown for this key. The first call shows
     * the tip and stores true; later calls hide it.
     */
    private fun showRationalTipIfNeeded() {
        AppMethodBeat.i(99645)
        val shouldShow =
            SPCacheService.getInstance().get(getRationalTipSpKey(), false) as Boolean
        if (shouldShow) {
            setRationalTipVisible(false)
        } else {
            setRationalTipVisible(true)
            // Written right after showing, so the next bind for the same user hides the tip.
            SPCacheService.getInstance().put(getRationalTipSpKey(), true)
        }
        AppMethodBeat.o(99645)
    }

    /**
     * Only the DOODLE card type posts an event; every other type does nothing here.
     */
    private fun openGameExperienceCard() {
        AppMethodBeat.i(99673)
        when (GameExperienceCardType.fromType(giftDetail?.goodsInfo?.type)) {
            GameExperienceCardType.DOODLE -> {
                LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1, 0))
            }

            else -> {
            }
        }
        AppMethodBeat.o(99673)
    }

    /**
     * Posts the event with the current tab and then closes the gift panel.
     */
    private fun openGraffitiPanel(giftId: Int) {
        AppMethodBeat.i(99671)
        LiveHelper.postEvent(LiveEvent.GraffitiPanelOpen(giftId, curTabId))
        dismissGiftPanel()
        AppMethodBeat.o(99671)
    }

    // 免费礼物升级的活动入口
    private fun renderLevelUpGiftActivityImg(itemBean: LevelUpGiftDetailBannerItemBean) {
        AppMethodBeat.i(99669)
        // Hidden when there is no activity image or when isVertical reports a vertical context;
        // invisible keeps its layout space.
        if (TextUtils.isEmpty(itemBean.giftLevel?.activityImg)
            || EnvironmentService.getInstance().context.isVertical()
        ) {
            levelUpGiftImage?.visibleOrInvisible(false)
            AppMethodBeat.o(99669)
            return
        }
        levelUpGiftImage?.loadString(itemBean.giftLevel?.activityImg)
        // The listener is replaced on each render, so a tap opens the link of the most recently
        // rendered level.
        levelUpGiftImage?.setOnClickListener {
            AppMethodBeat.i(99635)
            RouterUtils.navigate(itemBean.giftLevel?.activityLink)
            AppMethodBeat.o(99635)
        }
        levelUpGiftImage?.visibleOrInvisible(true)
        AppMethodBeat.o(99669)
    }

    /**
     * Guards against stale results: a request or reward may finish after the user picked another
     * gift, and only the still-selected gift is redrawn.
     */
    private fun refreshLevelUpGift(gift: GiftDetailInfo, giftLevel: GiftLevel) {
        AppMethodBeat.i(99667)
        if (giftDetail?.giftId == gift.giftId) {
            val item = LevelUpGiftDetailBannerItemBean(giftLevel)
            setBannerItem(item)
            renderLevelUpGiftActivityImg(item)
        }
        AppMethodBeat.o(99667)
    }

    /**
     * A cache hit draws the level banner immediately. A miss clears the banner, then fetches the
     * level and caches it before drawing. A failed response (dataOrNull returns null) caches
     * nothing and leaves the banner empty, so the next selection retries.
     */
    private fun requestGiftLevelData(gift: GiftDetailInfo) {
        AppMethodBeat.i(99666)
        if (giftLevels.containsKey(gift.giftId)) {
            val item = LevelUpGiftDetailBannerItemBean(giftLevels[gift.giftId])
            setBannerItem(item)
            renderLevelUpGiftActivityImg(item)
            AppMethodBeat.o(99666)
            return
        }
        // Cleared first so the previous gift's banner does not show while the request is pending.
        setBannerItem(null)
        request {
            LiveApi.getGiftLevel(gift.giftId, gift.giftType)
                .awaitResponse()
                .dataOrNull()?.let {
                    giftLevels[gift.giftId] = it
                    refreshLevelUpGift(gift, it)
                }
        }
        AppMethodBeat.o(99666)
    }

    /**
     * The single path for banner changes; null clears it. Offsets are recomputed after every
     * change so the tip follows the banner.
     */
    private fun setBannerItem(bannerItem: MultiItemEntity?) {
        AppMethodBeat.i(99648)
        bannerAdapter?.setSingleItem(bannerItem)
        updateLayoutOffsets()
        AppMethodBeat.o(99648)
    }

    //根据有没有 banner 动态更新 constraintLayout
    private fun updateRationalTipBgConstraint(hasBannerData: Boolean) {
        // The top is tied to the tip layout; the bottom is tied to the banner when one exists,
        // otherwise to the tip, so the background covers only the tip.
        AppMethodBeat.i(99652)
        (rationalTipBg?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            topToTop = R.id.giftDetailRationalTipLayout
            bottomToBottom = if (hasBannerData) R.id.rvGiftDetailBanner else R.id.giftDetailRationalTipLayout
            rationalTipBg?.layoutParams = this
        }
        AppMethodBeat.o(99652)
    }

    // 处理  提示背景 跟 提示文案 的偏移
    private fun updateLayoutOffsets() {
        // Skipped while the tip is hidden; setRationalTipVisible calls this again after a
        // visibility change, so showing the tip applies the current banner state.
        AppMethodBeat.i(99649)
        if (rationalTipLayout?.visibility != View.VISIBLE) {
            AppMethodBeat.o(99649)
            return
        }

        // A null adapter or null data counts as no banner.
        val hasBannerData = bannerAdapter?.data?.isNullOrEmpty() == false
        val banner = (bannerAdapter?.data?.getOrNull(0) as? GiftDetailBannerItemBean)
        val hasBannerItem = banner != null

        updatePanelConstraint(hasBannerData)
        updateRationalTipBgConstraint(hasBannerData)

        // 只有 GiftDetailBannerItemBean 类型的 banner 需要偏移
        val offset = if (hasBannerData && hasBannerItem) 20f.dpToPx() else 0f
        // Example: with a banner holding a GiftDetailBannerItemBean, the tip and its background
        // move down 20dp. With an empty banner the offset is 0, which undoes an earlier shift.
        rationalTipLayout?.translationY = offset
        rationalTipBg?.translationY = offset
        AppMethodBeat.o(99649)
    }

    // 动态修改constraintLayout
    private fun updatePanelConstraint(hasBannerData: Boolean) {
        // With a banner, the tip's bottom sits directly on top of the banner. Without one, the tip
        // is anchored to the parent's bottom and raised by the panel height, so it sits above the
        // panel.
        AppMethodBeat.i(99651)
        (rationalTipLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            if (hasBannerData) {
                // UNSET drops the other bottom constraint so the two bottom anchors never apply at
                // once.
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToTop = R.id.rvGiftDetailBanner
                bottomMargin = 0
            } else {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = getPanelHeight()
            }
            // Reassigning the params makes the new constraints take effect.
            rationalTipLayout?.layoutParams = this
        }
        AppMethodBeat.o(99651)
    }

    /**
     * Both views toggle together, and GONE takes them out of layout.
     */
    private fun setRationalTipVisible(visible: Boolean) {
        AppMethodBeat.i(99647)
        rationalTipLayout?.visibleOrGone(visible)
        rationalTipBg?.visibleOrGone(visible)
        updateLayoutOffsets()
        AppMethodBeat.o(99647)
    }

    override fun markDestroyed() {
        AppMethodBeat.i(99655)
        // The banner is cleared after the base teardown so no stale banner remains.
        super.markDestroyed()
        setBannerItem(null)
        AppMethodBeat.o(99655)
    }

    override fun handleBizMsg(giftBizMsg: GiftBizMsg) {
        AppMethodBeat.i(99657)
        when (giftBizMsg) {
            is GiftBizMsg.SelectGiftChangeMsg -> {
                // Only a user tap dismisses the tip; a programmatic selection keeps it.
                if (giftBizMsg.isUserClick) {
                    hideRationalTip()
                }
                // Set before rendering because renderBanner and the navigation listener read
                // giftDetail.
                giftDetail = giftBizMsg.gift
                renderBanner(giftBizMsg.gift)
            }

            is GiftBizMsg.RewardGiftSuccess -> {
                handleRewardResult(giftBizMsg.rewardResult)
            }

            is GiftBizMsg.SelectTabChangeMsg -> {
                // The banner stays empty until a gift is selected in the new tab.
                curTabId = giftBizMsg.tabInfo.tabId
                setBannerItem(null)
            }

            is GiftBizMsg.GiftListEmptyMsg -> {
                setBannerItem(null)
            }

            is GiftBizMsg.RefreshPlanetCallingGiftInfoMsg -> {
                // Applies only to the selected planet-calling gift; the round info is written into
                // giftDetail in place and the banner is rebuilt from it.
                if (giftDetail?.giftId == giftBizMsg.giftId
                    && giftDetail?.trickType == GiftTrickType.PLANET_CALLING.trickType
                ) {
                    giftDetail?.summonV3RoundInfo = giftBizMsg.gift
                    giftDetail?.let { renderBanner(it) }
                }
            }

            else -> {
            }
        }
        AppMethodBeat.o(99657)
    }

    /**
     * Finds the views and builds the adapter, with its provider wired to tipNavigationListener;
     * finishInitialize runs after the provider is added. The tip check runs last so its offset
     * pass sees the new adapter.
     */
    override fun bind(view: View, driver: GiftDriver) {
        AppMethodBeat.i(99642)
        super.bind(view, driver)
        bannerRecyclerView = findViewById<RecyclerView>(R.id.rvGiftDetailBanner)
        panelContainer = findViewById(R.id.panelContainer)
        rationalTipLayout = findViewById(R.id.giftDetailRationalTipLayout)
        rationalTipBg = findViewById(R.id.giftDetailRationalTipBg)
        levelUpGiftImage = findViewById(R.id.ivLevelUpGiftActivity)
        gradientView = findViewById(R.id.viewGradient)

        bannerRecyclerView?.layoutManager = LinearLayoutManager(getContext())
        bannerAdapter = GiftDetailBannerAdapter()
        bannerAdapter?.addProvider(GiftDetailItemProvider(tipNavigationListener))
        bannerAdapter?.finishInitialize()
        bannerRecyclerView?.adapter = bannerAdapter

        showRationalTipIfNeeded()
        AppMethodBeat.o(99642)
    }

    /**
     * Picks one banner by priority, and the first match wins. The order is: fans gift for non-fans
     * (no guide), locked noble gift, H5 bannerUrl, gift set, then by trick type. For example, a
     * gift set that also has a bannerUrl gets the H5 banner. The noble, H5 and gift-set paths
     * return before addSponsorBanner.
     */
    private fun renderBanner(gift: GiftDetailInfo) {
        AppMethodBeat.i(99662)
        val type = GiftTrickType.fromTrickType(gift.trickType)

        // Hidden on every render; only the level-up path shows it again.
        levelUpGiftImage?.visibleOrInvisible(false)
        //粉丝礼物，非粉丝不展示引导
        if (giftDetail?.giftFans?.isFansGift == true && !LiveRepository.getInstanceLazy().isFans()) {
            setBannerItem(null)
            addSponsorBanner(gift)
            AppMethodBeat.o(99662)
            return
        }
        //贵族礼物未解锁
        if (giftDetail?.giftNoble?.isNobleGift == true && gift.giftNoble?.isLock == true) {
            setBannerItem(NobleGIftItemBean(gift))
            AppMethodBeat.o(99662)
            return
        }
        //h5配置描述
        if (stringOrEmpty(giftDetail?.giftDepict?.bannerUrl).isNotEmpty()) {
            setBannerItem(H5BannerGiftDetailBannerItemBean(gift))
            AppMethodBeat.o(99662)
            return
        }
        //礼物套组
        if (type == GiftTrickType.GIFT_SET && gift.giftSetVO != null) {
            setBannerItem(GiftSetDetailBannerItemBean(gift))
            AppMethodBeat.o(99662)
            return
        }
        //其他引导
        when (type) {
            GiftTrickType.UPDATE_GIFT -> {
                // On a cache miss the slot is cleared while the request runs, so the
                // addSponsorBanner call below can fill it until the level result replaces it.
                requestGiftLevelData(gift)
            }

            GiftTrickType.HIDDEN_GIFT -> {
                setBannerItem(HiddenGiftDetailBannerItemBean(gift.hiddenGiftInfo))
            }

            GiftTrickType.WEEK_STAR_GIFT -> {
                setBannerItem(WeekStarGiftDetailBannerItemBean(giftDetail))
            }

            GiftTrickType.PLANET_CALLING -> {
                setBannerItem(GiftDetailBannerItemBean(gift))
            }

            else -> {
                // Gifts with no depict get no banner here, which leaves the slot free for the
                // sponsor banner.
                if (giftDetail?.giftDepict == null) {
                    setBannerItem(null)
                } else {
                    setBannerItem(GiftDetailBannerItemBean(giftDetail))
                }
            }
        }
        addSponsorBanner(gift)
        AppMethodBeat.o(99662)
    }

    private fun addSponsorBanner(gift: GiftDetailInfo) {
        AppMethodBeat.i(99663)
        // Fills the slot only when the adapter's data is empty, not null, and the gift has a
        // sponsor.
        if (bannerAdapter?.data?.isEmpty() == true && gift.giftSponsor != null) {
            setBannerItem(NamedGiftDetailBannerItemBean(giftDetail))
        }
        AppMethodBeat.o(99663)
    }

    /**
     * True only when a MultiLinkData service is found and its multiLinkId is non-empty; if the
     * service is missing, the result is false.
     */
    private fun isMultiLinkMode(): Boolean {
        AppMethodBeat.i(99674)
        val multiLinkId = acquireService(MultiLinkData::class.java)?.multiLinkId
        val boolean = !multiLinkId.isNullOrEmpty()
        AppMethodBeat.o(99674)
        return boolean
    }

    companion object
}
