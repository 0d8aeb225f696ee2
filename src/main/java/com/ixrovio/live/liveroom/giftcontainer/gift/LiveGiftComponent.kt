/*
 * Connects live-room events and chat messages to a gift panel. LiveGiftComponent holds at most one
 * LiveGiftPanel at a time. It opens that panel on an open event, after a round-room anchor check,
 * and passes most other events and messages to the panel's giftDriver as GiftBizMsg values; if no
 * panel exists, those calls do nothing. The panel's show and dismiss callbacks publish a
 * GiftPanelState and a GiftPanelEvent, and dismiss clears the reference so the next open builds a
 * new panel. The last planet-calling message is kept so that older rounds can be dropped, and it
 * is cleared on room exit and on destroy.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.alibaba.android.arouter.utils.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.runOnUiThreadDisposable
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.PlanetCallingChangeMessage
import com.ixrovio.baselive.im.msg.RefreshBackpackMessage
import com.ixrovio.baselive.im.msg.RefreshGiftTabMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.panel.GiftBizMsg
import com.ixrovio.live.liveroom.giftcontainer.gift.panel.LiveGiftPanel
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

class LiveGiftComponent : LiveComponent() {
    /**
     * Set in openGiftPanel and cleared only by the panel's dismissCallback. Every use goes through
     * safe calls, so events that arrive while no panel exists are dropped silently.
     */
    private var liveGiftPanel: LiveGiftPanel? = null
    /**
     * The last applied planet-calling message. Its roundId is the lowest round a later message may
     * have; a null message or null roundId counts as round 0.
     */
    private var mPlanetCallingChangeMessage: PlanetCallingChangeMessage? = null

    override fun onReceiveEvent(event: LiveEvent) {
        // If the dispatcher reports the call as supported, the method returns before
        // AppMethodBeat.i runs, so this path needs no matching AppMethodBeat.o.
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 6204, 1).isSupported) return
        AppMethodBeat.i(96839)
        when (event) {
            is LiveEvent.OpenGiftPanelEvent -> {
                openGiftPanel(event)
            }
            is LiveEvent.GiftPanelCloseEvent -> {
                closeGiftPanel()
            }
            is LiveEvent.RechargeUpdateDiamond -> {
                refreshDiamond(event)
            }
            is LiveEvent.GiftDebrisCompoundEvent -> {
                // Combining gift debris reuses the current-tab refresh, so the panel reloads
                // whatever tab is selected.
                refreshCurrentTab()
            }
            is LiveEvent.MultiLinkChangeStyleEvent -> {
                liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.ModifyRewardGuideTopMarginMsg)
            }
            is LiveEvent.MultiLinkRewardAnchorUpdateEvent -> {
                liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.RewardAnchorSelectChangeMsg)
            }
            is LiveEvent.MultiLinkEndEvent -> {
                // The end of a multi-link session hides both the combo view and the reward guide,
                // while a seat change below hides only the combo.
                liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.HideComboMsg)
                liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.HideMultiLinkRewardGuideMsg)
            }
            is LiveEvent.MultiLinkSelectSeatChangeEvent -> {
                liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.HideComboMsg)
            }
        }
        AppMethodBeat.o(96839)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 6204, 2).isSupported) return
        AppMethodBeat.i(96840)
        // Each branch that touches the panel posts its work with runOnUiThread or
        // runOnUiThreadDisposable, not running it directly.
        when (message) {
            is NobilityOpenChatMessage,
            is NobilityExperienceMessage -> {
                // Only noble changes for the signed-in user refresh the noble tab. The
                // AbsCRoomMessage check gives access to uid for both message types.
                if (message is AbsCRoomMessage && isCurrentUserId(message.uid)) {
                    runOnUiThread {
                        AppMethodBeat.i(96796)
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6196, 0).isSupported) {
                            AppMethodBeat.o(96796)
                            return@runOnUiThread
                        }
                        AppMethodBeat.i(96798)
                        liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.RefreshNobleTabMsg)
                        AppMethodBeat.o(96798)
                        AppMethodBeat.o(96796)
                    }
                }
            }

            is CRoomFansClubUpMessage,
            is CRoomFansAddMessage -> {
                // Fans-club join or upgrade messages about the signed-in user refresh the current
                // tab, so tab content that depends on fans status can change.
                if (message is AbsCRoomMessage && isCurrentUserId(message.uid)) {
                    runOnUiThread {
                        AppMethodBeat.i(96800)
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6197, 0).isSupported) {
                            AppMethodBeat.o(96800)
                            return@runOnUiThread
                        }
                        AppMethodBeat.i(96802)
                        refreshCurrentTab()
                        AppMethodBeat.o(96802)
                        AppMethodBeat.o(96800)
                    }
                }
            }
            is PlanetCallingChangeMessage -> {
                // Messages about other users are ignored.
                if (message.isMyself) {
                    @Suppress("NAME_SHADOWING")
                    val message = message as? PlanetCallingChangeMessage
                    // If giftInfo, giftId or giftType is null, handling stops here. Returning the
                    // result of AppMethodBeat.o also closes the outer trace opened for this
                    // method.
                    message?.giftInfo ?: return AppMethodBeat.o(96840)
                    message?.giftId ?: return AppMethodBeat.o(96840)
                    message?.giftType ?: return AppMethodBeat.o(96840)
                    // The disposable returned for the posted task is registered through
                    // addToComposite. Both the round comparison and the write to
                    // mPlanetCallingChangeMessage run inside the posted task.
                    addToComposite(runOnUiThreadDisposable {
                        AppMethodBeat.i(96806)
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6198, 0).isSupported) {
                            AppMethodBeat.o(96806)
                            return@runOnUiThreadDisposable
                        }
                        AppMethodBeat.i(96808)
                        // 只处理不早于上次已处理轮次的消息
                        if (longOrZero((message as? PlanetCallingChangeMessage)?.roundId) >= longOrZero(mPlanetCallingChangeMessage?.roundId)) {
                            mPlanetCallingChangeMessage = message as? PlanetCallingChangeMessage
                            (message as? PlanetCallingChangeMessage)?.giftInfo?.let {
                                liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.RefreshPlanetCallingGiftInfoMsg(
                                    it,
                                    (message as? PlanetCallingChangeMessage)?.giftId,
                                    (message as? PlanetCallingChangeMessage)?.giftType
                                ))
                            }
                        }
                        AppMethodBeat.o(96808)
                        AppMethodBeat.o(96806)
                    })
                }
            }
            is RefreshBackpackMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(96812)
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6199, 0).isSupported) {
                        AppMethodBeat.o(96812)
                        return@runOnUiThread
                    }
                    AppMethodBeat.i(96814)
                    liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.RefreshBackpackMsg)
                    AppMethodBeat.o(96814)
                    AppMethodBeat.o(96812)
                }
            }
            is RefreshGiftTabMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(96817)
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6200, 0).isSupported) {
                        AppMethodBeat.o(96817)
                        return@runOnUiThread
                    }
                    AppMethodBeat.i(96819)
                    // First provides or removes the GiftPanelExtra that the next openGiftPanel
                    // reads through acquire, then refreshes the tabs.
                    handleOpenGiftPanelExtra(message)
                    refreshGiftTab(message)
                    AppMethodBeat.o(96819)
                    AppMethodBeat.o(96817)
                }
            }
        }
        AppMethodBeat.o(96840)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 6204, 6).isSupported) return
        AppMethodBeat.i(96845)
        super.onRoomExit(type)
        // Clearing the stored round means the round ordering does not carry over into the next
        // room.
        mPlanetCallingChangeMessage = null
        AppMethodBeat.o(96845)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 6204, 0).isSupported) return
        AppMethodBeat.i(96837)
        // TURN and SWITCH close the panel. Every other refresh type leaves an open panel as it is.
        when (type) {
            RefreshType.TURN,
            RefreshType.SWITCH -> {
                closeGiftPanel()
            }
            else -> {}
        }
        AppMethodBeat.o(96837)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6204, 7).isSupported) return
        AppMethodBeat.i(96846)
        super.onDestroy()
        // Like onRoomExit, this resets the round floor when the component is destroyed.
        mPlanetCallingChangeMessage = null
        AppMethodBeat.o(96846)
    }

    /**
     * 是否处于直播状态，轮播房，当前没有用户在直播(无人上麦)，无法打开礼物面板
     */
    private fun checkAnchorInLive(): Boolean {
        // Returns false only in a ROUND room whose RoundMicInfo is missing or has an empty
        // anchorUid, and it shows a toast first. Every other room type passes.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6204, 10)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(96850)
        if (LiveRepository.instanceLazy.roomType == RoomType.ROUND) {
            val info = acquire(RoundMicInfo::class.java)
            if (TextUtils.isEmpty(info?.anchorUid)) {
                LuxToast.showIconToast("无主播直播，无法打开")
                AppMethodBeat.o(96850)
                return false
            }
        }
        AppMethodBeat.o(96850)
        return true;
    }

    private fun closeGiftPanel() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6204, 11).isSupported) return
        AppMethodBeat.i(96852)
        // liveGiftPanel is not cleared here; only the dismissCallback set in openGiftPanel sets it
        // to null.
        liveGiftPanel?.dismiss()
        AppMethodBeat.o(96852)
    }

    private fun openGiftPanel(event: LiveEvent.OpenGiftPanelEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 6204, 5).isSupported) return
        AppMethodBeat.i(96844)
        // A failed anchor check stops the open before any logging, navigation or panel creation.
        if (!checkAnchorInLive()) {
            AppMethodBeat.o(96844)
            return
        }
        LogUtil.log("[LiveGiftComponent][openGiftPanel][tabId = ${event.tabId}，giftId = ${event.giftId}，number = ${event.giftNumber}]")
        // The awaken scheme is routed before the panel is built or relocated.
        RouterUtils.navigate(event.extraAwakenScheme)
        // A GiftPanelExtra provided earlier by handleOpenGiftPanelExtra takes priority over the
        // event's giftId, tabId and giftNumber. The event's values are used only when nothing was
        // provided.
        var giftExtra = acquire(GiftPanelExtra::class.java)
        if (giftExtra == null) {
            giftExtra = GiftPanelExtra(event.giftId, event.tabId, event.giftNumber)
        }
        // booleanOrFalse treats a missing panel, a missing dialog or a null isShowing as not
        // showing.
        val isShowing = liveGiftPanel?.dialog?.isShowing.booleanOrFalse()
        if (isShowing) {
            // A visible panel is reused and told to move to the requested tab, so no second panel
            // is created.
            liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.LocationTabMsg(giftExtra))
        } else {
            // A new panel replaces the reference even when an old, hidden instance is still held.
            liveGiftPanel = LiveGiftPanel.newInstance(giftExtra)
            liveGiftPanel?.let { giftPanel ->
                if (!giftPanel.isAdded) {
                    // On dismiss, the component publishes GiftPanelState(false) and
                    // GiftPanelEvent(false) and drops its reference, so the next open builds a
                    // fresh panel.
                    giftPanel.dismissCallback = dismissCallback@{
                        AppMethodBeat.i(96823)
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6201, 0).isSupported) {
                            AppMethodBeat.o(96823)
                            return@dismissCallback
                        }
                        AppMethodBeat.i(96825)
                        provide(GiftPanelState(false))
                        postEvent(LiveEvent.GiftPanelEvent(false))
                        liveGiftPanel = null
                        AppMethodBeat.o(96825)
                        AppMethodBeat.o(96823)
                    }
                    // On show, the component publishes GiftPanelState(true) and
                    // GiftPanelEvent(true) and reports "1" through LiveTraceUtil.reportVersion.
                    giftPanel.showCallback = showCallback@{
                        AppMethodBeat.i(96827)
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6202, 0).isSupported) {
                            AppMethodBeat.o(96827)
                            return@showCallback
                        }
                        AppMethodBeat.i(96829)
                        provide(GiftPanelState(true))
                        postEvent(LiveEvent.GiftPanelEvent(true))
                        LiveTraceUtil.reportVersion("1")
                        AppMethodBeat.o(96829)
                        AppMethodBeat.o(96827)
                    }
                    // Without a current FragmentManager the show is skipped, but liveGiftPanel
                    // still refers to the new instance.
                    val fm = currentFragmentManager ?: return@let
                    giftPanel.show(fm)
                }
            }
        }
        AppMethodBeat.o(96844)
    }

    private fun handleOpenGiftPanelExtra(message: RefreshGiftTabMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 6204, 3).isSupported) return
        AppMethodBeat.i(96842)
        // Example: tabId 3 provides GiftPanelExtra(tabId = 3). A tabId of zero, a negative value
        // or null (read as 0 by intOrZero) removes any stored extra, so the next open uses the
        // event's own values.
        if (intOrZero(message.tabId) > 0) {
            provide(GiftPanelExtra(tabId = intOrZero(message.tabId)))
        } else {
            remove(GiftPanelExtra::class.java)
        }
        AppMethodBeat.o(96842)
    }

    private fun refreshGiftTab(message: RefreshGiftTabMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 6204, 4).isSupported) return
        AppMethodBeat.i(96843)
        val isShowing = liveGiftPanel?.dialog?.isShowing.booleanOrFalse()
        // When the panel is visible, the tab id is sent straight to the panel and no network
        // request is made.
        if (isShowing) {
            val msg = GiftBizMsg.RefreshGiftTabMsg(intOrZero(message.tabId))
            liveGiftPanel?.giftDriver?.dispatchBizMsg(msg)
        } else {
            // When the panel is closed, the tab list for the current liveId is fetched and the
            // subscription is registered with addToComposite. The result updates only the local
            // tab cache that a later panel can read.
            addToComposite(LiveApi.getGiftTabs(LiveRepository.instanceLazy.liveId)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<GiftTabInfo>>() {
                    override fun onSuccesses(model: ArrayList<GiftTabInfo>?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 6203, 0).isSupported) return
                        AppMethodBeat.i(96832)
                        super.onSuccesses(model)
                        // A null or empty response leaves the existing tab cache unchanged.
                        if (!model.isNullOrEmpty()) {
                            GiftLocalDataSource.refreshTabCache(model)
                        }
                        AppMethodBeat.o(96832)
                    }
                }))
        }
        AppMethodBeat.o(96843)
    }

    private fun refreshDiamond(event: LiveEvent.RechargeUpdateDiamond) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 6204, 9).isSupported) return
        AppMethodBeat.i(96849)
        // Passes both the diamond count and the balanceBiXinCoin from the recharge event to the
        // open panel. Without a panel, the update is dropped.
        liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.RefreshBalanceMsg(event.diamond, event.balanceBiXinCoin))
        AppMethodBeat.o(96849)
    }

    private fun refreshCurrentTab() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6204, 8).isSupported) return
        AppMethodBeat.i(96848)
        // Shared by the debris-compound event and the fans-club messages. It has an effect only
        // while a panel exists.
        liveGiftPanel?.giftDriver?.dispatchBizMsg(GiftBizMsg.RefreshCurrentTabMsg)
        AppMethodBeat.o(96848)
    }
}
