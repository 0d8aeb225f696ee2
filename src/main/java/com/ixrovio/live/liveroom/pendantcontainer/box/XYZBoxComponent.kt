/*
 * Drives the time box pendant's two dialogs, a home panel and a reward panel, from
 * TimeBoxPanelEvent actions, and sends gifts from the reward panel through GiftRewardManager. Room
 * refresh callbacks create the GiftRewardManager on INIT or RESTORE and tell an open home dialog
 * whether its box panel is active, using needTurnRefresh to remember that a later TURN refresh
 * must reactivate it. Each dialog field holds at most one instance: the show methods skip while
 * one is showing, and the dismiss listeners clear the field. Room exit unregisters the reward
 * manager.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.TimeBoxHomeDialog
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.TimeBoxRewardDialog
import com.ixrovio.network.consumeRestrict
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import pub.doric.DoricNativeDriver

/**
 * 时间宝箱组件
 */
class XYZBoxComponent : BaseComponent() {
    /**
     * Non-null only from showHomeDialog until that dialog is dismissed; room refreshes push panel
     * state to it through this field.
     */
    private var homeDialog: TimeBoxHomeDialog? = null
    private var rewardDialog: TimeBoxRewardDialog? = null
    /**
     * Assigned on INIT or RESTORE refresh; before that, sendGift builds its parameters but the
     * safe call sends nothing.
     */
    private var giftRewardManager: GiftRewardManager? = null

    /**
     * 是否需要切换刷新（开播-回看-开播）
     */
    private var needTurnRefresh: Boolean = false

    override fun onCreate() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 7000, 0).isSupported) return
        AppMethodBeat.i(101854)
        super.onCreate()
        // Calls DoricNativeDriver.getInstance() and ignores the returned value; only the call
        // itself matters here.
        DoricNativeDriver.getInstance()
        AppMethodBeat.o(101854)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 7000, 5).isSupported) return
        AppMethodBeat.i(101859)
        // Only TimeBoxPanelEvent is handled; other events, and action values matching no branch,
        // pass through with just the tracing calls.
        if (event is LiveEvent.TimeBoxPanelEvent) {
            LogUtil.i("XYZBoxComponent TimeBoxPanelEvent action = ${event.action}")
            when (event.action) {
                ACTION_REWARD_DISMISS -> {
                    dismissRewardDialog()
                }
                ACTION_REWARD_SEND_GIFT -> {
                    // For this action the payload must be a Bundle; sendGift is entered with the
                    // default empty riskTraceId.
                    sendGift(event.any as Bundle)
                }
                ACTION_REWARD_START_CHAT -> {
                    // 发送给UI层直接处理
                    LiveHelper.postEvent(LiveEvent.ChatClickEvent)

                    // 关闭打开的弹窗
                    dismissRewardDialog()
                    // Both dialogs are closed after posting the chat event; the safe calls make
                    // closing an absent dialog a no-op.
                    dismissHomeDialog()
                }
                ACTION_HOME_SHOW -> {
                    showHomeDialog()
                }
                ACTION_HOME_DISMISS -> {
                    dismissHomeDialog()
                }
                ACTION_HOME_RECEIVED_GIFT -> {
                    // For this action the payload is the box id string handed to the reward
                    // dialog.
                    showRewardDialog(event.any as String)
                }
                ACTION_HOME_SETTING_CHANGED -> {
                    // do nothing
                }
            }
        }
        AppMethodBeat.o(101859)
    }

    private fun sendGift(bundle: Bundle?, riskTraceId: String = "") {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bundle, riskTraceId), this, false, 7000, 6).isSupported) return
        AppMethodBeat.i(101860)
        // A null bundle returns early, closing the trace pair first.
        bundle ?: run {
            AppMethodBeat.o(101860)
            return
        }
        // Maps bundle keys to reward fields: giftId "25" becomes rewardType 25 via
        // ConvertUtils.parseInt, giftType becomes multiplier and giftCount becomes quantity;
        // Bundle.getInt yields 0 for a missing key.
        val parameter = RewardParameter().apply {
            rewardType = ConvertUtils.parseInt(bundle.getString("giftId"))
            multiplier = bundle.getInt("giftType")
            quantity = bundle.getInt("giftCount")
            this.riskTraceId = riskTraceId
        }
        // The callback closes the reward dialog on success and, on failure, acts only for response
        // code "9012". A non-null value returned by rewardGiftCommon is passed to addToComposite.
        giftRewardManager?.rewardGiftCommon(parameter, object : GiftRewardManager.RewardCallback() {
            override fun onRewardResult(rewardResult: RewardResult) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(rewardResult), this, false, 6997, 0).isSupported) return
                AppMethodBeat.i(101849)
                if (rewardResult is RewardResult.RewardSuccess) {
                    dismissRewardDialog()
                } else if (rewardResult is RewardResult.RewardFailure) {
                    // 命中消费限制时弹出提示，确认后带上 riskTraceId 重新送礼
                    if (rewardResult.response.getCode() == "9012") {
                        // consumeRestrict receives the response ext and a lambda that is called
                        // with a riskTraceId.
                        consumeRestrict(rewardResult.response.getExt(), { riskTraceId ->
                            if (PatchDispatcher.dispatch(arrayOf<Any>(riskTraceId), this, false, 6996, 0).isSupported) return@consumeRestrict
                            AppMethodBeat.i(101848)
                            // Recurses with the same bundle plus the supplied riskTraceId, so the
                            // retry sends identical gift fields; each further failure with the
                            // same code can start another round.
                            sendGift(bundle, riskTraceId)
                            AppMethodBeat.o(101848)
                        })
                    }
                }
                AppMethodBeat.o(101849)
            }
        })?.run { addToComposite(this) }

        AppMethodBeat.o(101860)
    }

    /**
     * 展示首页弹窗
     */
    private fun showHomeDialog() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 7000, 9).isSupported) return
        AppMethodBeat.i(101864)
        // Without a current FragmentManager nothing can be shown, so the method returns after
        // closing the trace pair.
        val fm = currentFragmentManager ?: run {
            AppMethodBeat.o(101864)
            return
        }
        // Keeps a second home dialog from stacking on a visible one.
        if (homeDialog?.dialog?.isShowing == true) {
            AppMethodBeat.o(101864)
            return
        }
        // If newInstance yields null, homeDialog stays null and the listener and show calls below
        // do nothing; the args are the anchor uid from LiveRepository and the detail level string.
        homeDialog = TimeBoxHomeDialog.newInstance()?.apply {
            setHomeArgs(LiveRepository.getInstance().getAnchorUid(), getTimeBoxDetailLevel())
        }
        // Clearing the field on dismiss lets the next ACTION_HOME_SHOW build a fresh dialog and
        // stops refreshes from updating a closed one.
        homeDialog?.setDismissListener {
            if (PatchDispatcher.dispatch(emptyArray(), this, false, 6998, 0).isSupported) return@setDismissListener
            AppMethodBeat.i(101851)
            homeDialog = null
            AppMethodBeat.o(101851)
        }
        homeDialog?.show(fm)
        AppMethodBeat.o(101864)
    }

    /**
     * Fixed value passed as the detail level to both dialogs.
     */
    private fun getTimeBoxDetailLevel(): String {
        return "3"
    }

    private fun dismissHomeDialog() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 7000, 10).isSupported) return
        AppMethodBeat.i(101865)
        homeDialog?.dismiss()
        AppMethodBeat.o(101865)
    }

    /**
     * 展示奖励弹窗
     */
    private fun showRewardDialog(boxId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(boxId), this, false, 7000, 7).isSupported) return
        AppMethodBeat.i(101862)
        val fm = currentFragmentManager ?: run {
            AppMethodBeat.o(101862)
            return
        }
        // Same guard as the home dialog: a visible reward dialog is left as is.
        if (rewardDialog?.dialog?.isShowing == true) {
            AppMethodBeat.o(101862)
            return
        }
        // Here the dismiss listener is attached inside apply, before setRewardArgs gets the box
        // id, anchor uid and detail level; a null instance skips all of it.
        rewardDialog = TimeBoxRewardDialog.newInstance()?.apply {
            setDismissListener {
                if (PatchDispatcher.dispatch(emptyArray(), this, false, 6999, 0).isSupported) return@setDismissListener
                AppMethodBeat.i(101853)
                rewardDialog = null
                AppMethodBeat.o(101853)
            }
            setRewardArgs(boxId, LiveRepository.getInstance().getAnchorUid(), getTimeBoxDetailLevel())
        }
        rewardDialog?.show(fm)
        AppMethodBeat.o(101862)
    }

    /**
     * 关闭奖励弹窗
     */
    private fun dismissRewardDialog() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 7000, 8).isSupported) return
        AppMethodBeat.i(101863)
        rewardDialog?.dismiss()
        AppMethodBeat.o(101863)
    }

    /**
     * Only the tracing calls run; reset needs no work in this component.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7000, 1).isSupported) return
        AppMethodBeat.i(101855)
        AppMethodBeat.o(101855)
    }

    /**
     * Only the tracing calls run on room enter.
     */
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7000, 2).isSupported) return
        AppMethodBeat.i(101856)
        AppMethodBeat.o(101856)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 7000, 3).isSupported) return
        AppMethodBeat.i(101857)
        // Example: INIT during playback marks the panel inactive and sets needTurnRefresh; a
        // following TURN reactivates it and clears the flag; a second TURN finds the flag false
        // and changes nothing. Refresh types beyond these five are ignored.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                // Each INIT or RESTORE assigns a new GiftRewardManager, which sendGift then uses.
                giftRewardManager = GiftRewardManager()
                // The panel is active only when the live is active and not playback; otherwise it
                // is flagged for reactivation on TURN.
                if (LiveRepository.getInstance().isLiveActive() && !LiveRepository.getInstance().getLiveTypeEnum().isPlayBack) {
                    homeDialog?.updateBoxPanel(true)
                    needTurnRefresh = false
                } else {
                    homeDialog?.updateBoxPanel(false)
                    needTurnRefresh = true
                }
            }

            RefreshType.SWITCH -> {
                // SWITCH decides by playback alone: playback deactivates and flags, live
                // reactivates and clears.
                if (LiveRepository.getInstance().getLiveTypeEnum().isPlayBack) {
                    homeDialog?.updateBoxPanel(false)
                    needTurnRefresh = true
                } else {
                    homeDialog?.updateBoxPanel(true)
                    needTurnRefresh = false
                }
            }

            RefreshType.TURN -> {
                if (needTurnRefresh) {
                    homeDialog?.updateBoxPanel(true)
                }
                // The flag is cleared whether or not the update ran, so only the first TURN after
                // a deactivation reactivates the panel.
                needTurnRefresh = false
            }

            RefreshType.CLOSE -> {
                // CLOSE deactivates the home panel and closes the reward dialog but leaves the
                // home dialog open, then flags reactivation for a later TURN.
                homeDialog?.updateBoxPanel(false)
                dismissRewardDialog()
                needTurnRefresh = true
            }
            else -> {}
        }
        AppMethodBeat.o(101857)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7000, 4).isSupported) return
        AppMethodBeat.i(101858)
        // Unregisters the manager made on INIT or RESTORE; the field keeps its reference.
        giftRewardManager?.unregister()
        AppMethodBeat.o(101858)
    }

    /**
     * Orientation changes need no handling here.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
    }

    /**
     * Reward actions are 0 to 2 and home actions 11 to 14, all matched in one when in
     * onReceiveEvent, so the values must stay distinct.
     */
    companion object {
        const val ACTION_REWARD_DISMISS = 0
        const val ACTION_REWARD_SEND_GIFT = 1
        const val ACTION_REWARD_START_CHAT = 2

        const val ACTION_HOME_SHOW = 11
        const val ACTION_HOME_DISMISS = 12
        const val ACTION_HOME_SETTING_CHANGED = 13
        const val ACTION_HOME_RECEIVED_GIFT = 14
    }
}
