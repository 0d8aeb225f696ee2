/*
 * Decides when to show a first-recharge upgrade entry in the live room, and shows a guide dialog
 * when that entry is tapped. A room config event starts a watch timer and each successful
 * non-empty chat send can start a chat timer, both counted in seconds from
 * UpScoreGuideCarrayConfig. The timer that fires first cancels the other and fetches guide info
 * for the room. A non-null result posts a visible "UPGRADE_RECHARGE" niche event and saves today's
 * date, so later triggers on the same day fetch at once. Switch-off messages, an "up_score"
 * reward, or failed eligibility post the hide event.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomCarrySwitchMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomSwitchMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.EnterAccount
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreFirstRechargeGuideInfo
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreGuideCarrayConfig
import com.ixrovio.live.liveroom.dialogcontainer.upscore.dialog.UpScoreFirstRechargeGuideDialog
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ConvertUtils
import com.elralix.ui.widget.yppmageview.YppImageView

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONException

class XYZUpScoreFirstRechargeComponent : BaseComponent() {
    /**
     * Chat-triggered timer; while it is still active, further chat sends do not restart it.
     */
    private var chatDelayJobDisposable: Disposable? = null
    /**
     * Watch-triggered timer; each room config event replaces it.
     */
    private var enterDelayJobDisposable: Disposable? = null
    /**
     * Holds only the most recently shown dialog, so only that one can be dismissed by a new fetch
     * or by dismissConfigView.
     */
    private var firstRechargeGuideDialog: UpScoreFirstRechargeGuideDialog? = null

    /**
     * The same instance goes into both the show and hide niche events, so the receiver is handed
     * one callback for this slot.
     */
    private val iRoomResNicheNativeCallBack = object : IRoomResNicheNativeCallBack {
        override fun getView(): View {
            return YppImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                loadResourceId(R.drawable.live_up_score_first_recharge_limit_time_config)
                // A tap fetches again with showDialog true, so the dialog is built from fresh
                // server data, and then reports the click under the same slot key.
                setOnClickListener {
                    handleFirstRechargeGuide(true)
                    LiveHelper.postEvent(LiveEvent.LiveRoomResNicheNativeItemClickEvent("UPGRADE_RECHARGE"))
                }
            }

        }

        // Left empty: visibility follows only the show and hide events posted by this component.
        override fun setVisible(isVisible: Boolean) {

        }
    }

    /**
     * Runs on the UI thread and does nothing once the context's activity is destroyed.
     */
    private fun dismissUpScoreFirstRechargeView() {
        runOnUiThread {
            if (ActivityUtils.activityDestroyed(context)) {
                return@runOnUiThread
            }
            dismissConfigView()
        }
    }

    /** 获取到引导弹窗显示展示,如果不需要弹窗则弹窗显示入口*/
    private fun handleFirstRechargeGuide(showDialog: Boolean = false) {
        // Eligibility is checked again here because it may have changed while a timer was waiting;
        // an ineligible user has the entry hidden.
        if (!isSupportUpScoreFirstRecharge()) {
            dismissConfigView()
            return
        }
        // Closes any open dialog before the new fetch so two guide dialogs never stack.
        firstRechargeGuideDialog?.dismiss()
        var roomId = ConvertUtils.parseInt(
            LiveRepository.instanceLazy.liveRoomId
        )
        // The subscription is added to the composite in the same way as the timers.
        LiveApiNew.instance.fetchUpScoreFirstRechargeGuide(roomId)
            .subscribeWith(object : XxqResultSubscriber<UpScoreFirstRechargeGuideInfo>() {
                override fun onSuccesses(model: UpScoreFirstRechargeGuideInfo?) {
                    super.onSuccesses(model)
                    // A null guide means there is nothing to offer, so the entry is hidden instead
                    // of shown.
                    if (model == null) {
                        dismissConfigView()
                        return
                    }
                    // Showing the entry also stamps today's date, which lets later triggers today
                    // skip the delay.
                    showConfigView()
                    if (showDialog) {
                        // The dialog needs a fragment manager; without one only the entry appears.
                        currentFragmentManager?.run {
                            firstRechargeGuideDialog =
                                UpScoreFirstRechargeGuideDialog.newInstance(model)

                            firstRechargeGuideDialog?.show(this)
                        }
                    }
                }
            }).also {
                addToComposite(it)
            }
    }

    /**
     * Returns false only when the stored lastShowDate equals today's yyyy-MM-dd string, meaning
     * the entry was already shown today and callers should fetch without waiting.
     */
    private fun isNeedDelayDisposable(): Boolean {
        val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val todayDate: String = todayFormat.format(Date())
        if (todayDate == LivePreference.getInstance().lastShowDate) {
            return false
        }
        return true
    }

    /**
     * All four conditions must hold: carryAccompany is true, the enter account is a carry-discount
     * user, it is a first recharge, and the user is not high risk. A missing account gives false,
     * and missing user info counts as not high risk.
     */
    private fun isSupportUpScoreFirstRecharge(): Boolean {
        val loginUserInfo = LocalRoomUserInfoManager.getCachedUserInfo()
        val enterAccount = acquire(EnterAccount::class.java)
        val result =
            LiveRepository.instanceLazy.carryAccompany.booleanOrFalse() && (enterAccount?.carryDiscountUser
                ?: false) && !(loginUserInfo?.isHighRiskUser
                ?: false) && (enterAccount?.isFirstRecharge ?: false)
        return result
    }

    private fun showConfigView() {
        // Uses the same pattern and locale as isNeedDelayDisposable, so the stored string compares
        // equal on the same day.
        val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val todayDate: String = todayFormat.format(Date())
        LivePreference.getInstance().lastShowDate = todayDate
        LiveHelper.postEvent(
            LiveEvent.LiveRoomResNicheChangeEvent(
                "UPGRADE_RECHARGE",
                true,
                "",
                iRoomResNicheNativeCallBack
            )
        )
    }

    /** 开始倒计时任务触发弹窗*/
    private fun startChatDelayTriggerUpScoreFirstRecharge() {
        // Keeps an active chat timer, so a burst of messages does not push the trigger later.
        if (chatDelayJobDisposable != null && !chatDelayJobDisposable!!.isDisposed) {
            return
        }
        if (!isNeedDelayDisposable()) {
            handleFirstRechargeGuide()
            return
        }
        // The delay comes from config in seconds, so "30" becomes 30 s; missing config or a value
        // of zero or less starts no timer and no fetch.
        var firstRechargeTriggerChat =
            Provider.acquire(UpScoreGuideCarrayConfig::class.java)?.firstRechargeTriggerChat
        var delayTime = firstRechargeTriggerChat?.toInt() ?: 0
        if (delayTime <= 0) {
            return
        }
        chatDelayJobDisposable = addToComposite(runAfterDelay(delayTime, TimeUnit.SECONDS) {
            // Cancelling the watch timer means one fetch per pair of triggers, whichever finishes
            // first.
            enterDelayJobDisposable?.dispose()
            handleFirstRechargeGuide()
        })
    }

    /** 开始倒计时任务触发弹窗*/
    private fun startEnterDelayTriggerUpScoreFirstRecharge() {
        // Unlike the chat path, every config event restarts the watch countdown from zero.
        enterDelayJobDisposable?.dispose()
        if (!isNeedDelayDisposable()) {
            handleFirstRechargeGuide()
            return
        }
        var firstRechargeTriggerWatch =
            Provider.acquire(UpScoreGuideCarrayConfig::class.java)?.firstRechargeTriggerWatch
        var delayTime = firstRechargeTriggerWatch?.toInt() ?: 0
        if (delayTime <= 0) {
            return
        }
        enterDelayJobDisposable = addToComposite(runAfterDelay(delayTime, TimeUnit.SECONDS) {
            chatDelayJobDisposable?.dispose()
            handleFirstRechargeGuide()
        })
    }

    /**
     * Hides the entry and any open dialog but leaves pending timers alone, so a timer may still
     * fire and re-check eligibility.
     */
    fun dismissConfigView() {
        LiveHelper.postEvent(
            LiveEvent.LiveRoomResNicheChangeEvent(
                "UPGRADE_RECHARGE",
                false,
                "",
                iRoomResNicheNativeCallBack
            )
        )
        firstRechargeGuideDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.MsgSendStateEvent -> {
                // Only sends that succeeded and carried non-empty content count as chat activity.
                if (event.state && !TextUtils.isEmpty(event.content) && isSupportUpScoreFirstRecharge()) {
                    startChatDelayTriggerUpScoreFirstRecharge()
                }
            }
            is LiveEvent.LiveRoomConfigEvent -> {
                if (isSupportUpScoreFirstRecharge()) {
                    startEnterDelayTriggerUpScoreFirstRecharge()
                }
            }
            is LiveEvent.LiveRewardSuccess -> {
                // A reward from "up_score" means the recharge offer was used, so the entry is
                // removed.
                if (event.from == "up_score") {
                    dismissConfigView()
                }
            }
            else -> {}
        }
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is CRoomSwitchMessage -> {
                // Carry accompany being switched off makes the user ineligible, so the entry is
                // hidden on the UI thread.
                if (!message.carryAccompany) {
                    dismissUpScoreFirstRechargeView()
                }
            }
            is CRoomCarrySwitchMessage -> {
                // A carry status of 0 is treated the same as the switch being turned off.
                if (message.carryStatus == 0) {
                    dismissUpScoreFirstRechargeView()
                }
            }
        }
    }
}
