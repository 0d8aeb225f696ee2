/*
 * Drives a discounted fan-club join flow inside a live room, entirely from live events, IM
 * messages and room lifecycle callbacks. A room-config event starts a delayed bubble and a shared
 * countdown. A fan click routes to one of three things: an experience-card dialog, the discount
 * panel or an H5 page. Paying goes through a fresh balance check and a recharge request; a 8510
 * failure hands off to the half-screen cashier. Success from either the API or a join IM message
 * ends in rechargeSuccessAndNotify. Per-room flags are reset on room refresh, and the countdown
 * listener is attached on INIT/SWITCH and detached on exit or destroy.
 */
package com.ixrovio.live.liveroom.dialogcontainer.fans

import android.content.DialogInterface
import android.util.ArrayMap
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomFansJoinMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveEvent.CashierHalfSuccessEvent
import com.ixrovio.baselive.livebus.LiveEvent.FansBottomPopEvent
import com.ixrovio.baselive.livebus.LiveEvent.FansClickAutoEvent
import com.ixrovio.baselive.livebus.LiveEvent.FansClickEvent
import com.ixrovio.baselive.livebus.LiveEvent.LiveRoomConfigEvent
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountConfigInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountConfigRoomInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountPanelInfo
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountRechargeInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.dialog.JoinedFansDialog
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.dialogcontainer.fans.discount.FansDiscountCounter
import com.ixrovio.live.liveroom.dialogcontainer.fans.discount.FansDiscountDialog
import com.ixrovio.live.liveroom.dialogcontainer.fans.discount.FansExperienceCardDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.mivomex.common.toastview.ToastUtil
import com.elralix.net.bean.ResponseResult
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.cashier.CashierHalfListener
import com.velvatra.pay.cashier.CashierListenerManager
import com.velvatra.pay.cashier.XxqPayChannelType
import com.velvatra.util.log.LogUtil
import java.util.concurrent.TimeUnit

class XYZFansComponent : LiveComponent() {

    private var fansExperienceCardDialog: FansExperienceCardDialog? = null
    /**
     * Set when the delayed config fetch after the bubble time succeeds; from then on every
     * FansClickEvent also hides the bottom pop.
     */
    private var hasBubbleCountFinish = false
    /**
     * Set only when the discount dialog is actually shown. It decides whether the bubble result
     * shows or hides the bottom pop, and it blocks FansClickAutoEvent from opening the panel a
     * second time.
     */
    internal var hasShowDiscount = false
    /**
     * True only between navigating to the half cashier and that cashier's onClose/onCancel.
     * onCancel reopens the discount panel only while this is still true.
     */
    internal var hasGotoCashier = false
    internal var accountInfoListener: IAccountServiceListener? = null
    /**
     * Gate so the account listener acts on one account update per fansRechargeWithCheck call; the
     * listener clears it on entry.
     */
    @Volatile
    internal var isRecharging = false
    internal var fansDiscountDialog: FansDiscountDialog? = null
    /**
     * Kept so that the end of the countdown can replay the last click through showFansDialog.
     */
    private var lastFansClickEvent: FansClickEvent? = null

    /**
     * For ROUND rooms the anchor comes from the acquired RoundMicInfo; an empty uid toasts and
     * yields null. Other room types return the repository anchorUid unchanged, so callers still
     * check for null or empty.
     */
    private fun checkAnchorUid() = LiveRepository.instance.let {
        val roomType = it.roomType
        if (roomType == RoomType.ROUND) {
            val uid = acquire(RoundMicInfo::class.java)?.anchorUid
            if (TextUtils.isEmpty(uid)) {
                LuxToast.showLongIconToast("无主播直播，无法打开")
                return@let null
            }
            uid.stringOrEmpty()
        } else {
            it.anchorUid
        }
    }

    /**
     * 充值接口
     */
    internal fun fansRecharge(anchorUid: String?, comeFrom: String?, costDiamond: Int) {
        // Outcomes are split three ways. Code 8500 is intercepted before normal handling, success
        // shows the joined dialog, and failure code 8510 sends the user to the cashier.
        LiveApiNew.fetchFansDiscountRecharge(anchorUid)
            .subscribeWith(object : XxqResultSubscriber<FansDiscountRechargeInfo>(null, true) {
                override fun interceptResult(responseResult: ResponseResult<out Any?>?): Boolean {
                    // Returning true in both branches suppresses the default result handling for
                    // 8500. If GiftRewardManager takes the case, its callback retries this same
                    // recharge; otherwise only the server message is toasted.
                    if (responseResult?.code == 8500.toString()) {
                        if (GiftRewardManager.showBiXinCoinPay(responseResult, 2) {
                                fansRecharge(anchorUid, comeFrom, costDiamond)
                            }) {
                            return true
                        }
                        responseResult.msg?.let { ToastUtil.showToast(it) }
                        return true
                    }
                    return super.interceptResult(responseResult)
                }

                // The joined dialog needs both a fragment manager and a non-null model. Tracing
                // and state clearing run regardless of either.
                override fun onSuccesses(model: FansDiscountRechargeInfo?) {
                    super.onSuccesses(model)
                    LogUtil.i("FansDiscount, recharge success: $model")
                    currentFragmentManager?.let {
                        if (model != null) {
                            JoinedFansDialog
                                .newInstance(
                                    model.fansClubName,
                                    model.memberCount.toString(),
                                    model.medalCode,
                                    model.fansLevel
                                )
                                .show(it)
                        }
                    }
                    // The diamond cost is scaled by 0.01 for the amount, e.g. costDiamond 600
                    // gives "6.0".
                    LiveTraceUtil.reportGiftPay("2", amount = (costDiamond * 0.01).toString())
                    rechargeSuccessAndNotify()
                }

                override fun onFailure(responseResult: ResponseResult<FansDiscountRechargeInfo>?) {
                    super.onFailure(responseResult)
                    if ("8510" == responseResult?.code) {
                        LogUtil.i("FansDiscount, recharge goto Cashier")
                        // The listener is registered under a fixed key before navigation, so the
                        // cashier's close or cancel callbacks reach this component.
                        CashierListenerManager.register("LiveFansDiscount",
                            object : CashierHalfListener() {
                                override fun onClose() {
                                    LogUtil.i("FansDiscount, cashier half paySuccess")
                                    ToastUtil.showToast("支付成功")
                                    hasGotoCashier = false
                                }

                                // Reopens the panel with no failure callback, only if this flow
                                // opened the cashier and onClose has not already cleared the flag.
                                override fun onCancel() {
                                    LogUtil.i("FansDiscount, cashier half view finish")
                                    if (hasGotoCashier) {
                                        openFansDiscount(anchorUid, comeFrom, null)
                                    }
                                    hasGotoCashier = false
                                }
                            })
                        // ext values are cast to String?. Navigation, dialog dismissal and the
                        // flag all depend on a non-empty orderPayId.
                        val payId = responseResult.ext["orderPayId"] as String?
                        val rmbAmount = responseResult.ext["RMBAmount"] as String?
                        val diamondAmount = responseResult.ext["diamondAmount"] as String?
                        if (payId?.isNotEmpty() == true) {
                            // trackSource "0" is what onReceiveEvent later matches on
                            // CashierHalfSuccessEvent to report the payment.
                            ARouter.getInstance().build("/xxq_cashier/half")
                                .withString("payChannelBizType", XxqPayChannelType.YUER_LIVE_FIRST_FAN_GROUP.value)
                                .withString("trackSource", "0")
                                .withString("payId", payId)
                                .withString("rmbCount", rmbAmount)
                                .navigation()
                            fansDiscountDialog?.dismiss()
                            // Set after dismissing the panel, so onCancel knows to bring it back.
                            hasGotoCashier = true
                        }
                    } else {
                        LogUtil.i("FansDiscount, recharge failed: ${responseResult?.code}")
                    }
                }
            })
            .also { addToComposite(it) }
    }

    /**
     * Registers an account listener, asks for fresh account info, then raises isRecharging. The
     * first update after that compares balance with cost. For example, balance 800 against cost
     * 600 asks for confirmation before recharging; balance 500 against 600 calls fansRecharge
     * directly.
     */
    internal fun fansRechargeWithCheck(anchorUid: String?, costDiamond: Int, comeFrom: String?, userIdentity: String?) {
        accountInfoListener = object : IAccountServiceListener {
            override fun onAccountInfoChanged(info: AccountInfo?) {
                if (!isRecharging) {
                    return
                }
                // Cleared first, so further account updates before the listener is removed do
                // nothing.
                isRecharging = false
                val amount = ProviderServiceUtil.requireAccountInfoService().accountInfo.balance
                LogUtil.i("FansDiscount, recharge check: $amount - $costDiamond")

                if (amount >= costDiamond) {
                    currentActivity?.let {
                        LuxAlertDialog.Builder(it)
                            .setMessage("确认加入粉丝团？")
                            .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                                fansRecharge(anchorUid, comeFrom, costDiamond)
                            }
                            .setNegativeButton("取消") { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            .show()
                    }
                } else {
                    fansRecharge(anchorUid, comeFrom, costDiamond)
                }

                // Removal is deferred by 1 ms through the composite, so it runs outside this
                // callback rather than during it.
                addToComposite(runAfterDelay(1L, TimeUnit.MILLISECONDS) {
                    ProviderServiceUtil.requireAccountInfoService().removeListener(accountInfoListener)
                })
            }
        }
        ProviderServiceUtil.requireAccountInfoService().let {
            it.addListener(accountInfoListener)
            it.requestAccountInfo(0)
        }.also { addToComposite(it) }
        isRecharging = true
    }

    /**
     * Runs once room config arrives. It needs a config with a discount and a bubble time no longer
     * than the discount countdown.
     */
    private fun handleRoomConfigEnter(configInfo: FansDiscountConfigRoomInfo?) {
        if (configInfo == null) {
            return
        }
        if (!configInfo.hasDiscount) {
            return
        }
        // For example, bubbleTime 30 with discountCountDown 20 is rejected here.
        if (configInfo.bubbleTime > configInfo.discountCountDown) { // 异常情况
            return
        }
        val anchorUid = checkAnchorUid()
        // A bubbleTime of 0, or no anchor, means no bubble and no delayed fetch.
        if (configInfo.bubbleTime > 0 && anchorUid != null) { // 进入直播间后延时弹气泡
            LogUtil.i("FansDiscount, bubbleTime Start")
            addToComposite(runAfterDelay(configInfo.bubbleTime.toLong(), TimeUnit.SECONDS) {
                // Checked again after the delay, since the discount flag or fan status may have
                // changed while waiting.
                if (!configInfo.hasDiscount || LiveRepository.instance.isFans()) {
                    return@runAfterDelay
                }
                LiveApiNew.fetchFansDiscountConfig(anchorUid, 1)
                    .subscribeWith(object : XxqResultSubscriber<FansDiscountConfigInfo?>() {
                        override fun onSuccesses(model: FansDiscountConfigInfo?) {
                            super.onSuccesses(model)
                            LogUtil.i("FansDiscount, bubbleTime End: $model")
                            hasBubbleCountFinish = true
                            // The server's countdown replaces the local one. The bottom pop is
                            // shown only if the discount panel has not been shown in this room
                            // yet.
                            if (model?.hasDiscount == true && model.discountCountDown > 0) {
                                if (hasShowDiscount) {
                                    postEvent(FansBottomPopEvent(false))
                                } else {
                                    postEvent(FansBottomPopEvent(true))
                                }
                                FansDiscountCounter.startCountdown(model.discountCountDown.toLong())
                            }
                        }
                    }).let { addToComposite(it) }
            })
        }
    }

    /**
     * 打开粉丝团折扣
     */
    internal fun openFansDiscount(
        anchorUid: String?,
        comeFrom: String?,
        failedCallback: ((Boolean) -> Unit)?
    ) {
        // Guide-originated opens send identity 2 to the panel request; all other sources send 0.
        val userIndentity = if (comeFrom == "FansGuideView" || comeFrom == "FansGuideAuto") 2 else 0
        LiveApiNew.fetchFansDiscountPanel(anchorUid, userIndentity)
            .subscribeWith(object : XxqResultSubscriber<FansDiscountPanelInfo?>() {
                override fun onSuccesses(model: FansDiscountPanelInfo?) {
                    super.onSuccesses(model)
                    if (model != null && model.hasDiscount) {
                        // newUser is checked first, so a user flagged both new and unpaid maps to
                        // "0".
                        val userIdentity = when {
                            model.newUser == true -> {
                                "0"
                            }
                            model.unpaidUser == true -> {
                                "1"
                            }
                            else -> {
                                "2"
                            }
                        }
                        // Without a fragment manager nothing is shown, no countdown starts and
                        // failedCallback is not called.
                        currentFragmentManager?.let {
                            hasShowDiscount = true
                            FansDiscountCounter.startCountdown(model.discountCountDown.toLong())
                            // The previous dialog is dismissed before the field is replaced, so
                            // only the latest one stays referenced.
                            fansDiscountDialog?.dismiss()
                            fansDiscountDialog = FansDiscountDialog.newInstance(model, comeFrom.orEmpty(), userIdentity).setPayClickListener {
                                fansRechargeWithCheck(anchorUid, model.discountDiamond, comeFrom, userIdentity)
                            }
                            fansDiscountDialog?.show(it)
                        }
                    } else {
                        // true means the request succeeded but offered no discount; reportError
                        // passes false. showFansDialog's callback ignores the value and opens H5
                        // either way.
                        failedCallback?.invoke(true)
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    failedCallback?.invoke(false)
                }
            }).let { addToComposite(it) }
    }

    private fun openFansH5(anchorUid: String?, h5FansSource: String?, h5Source: Any?) {
        // An empty configured URL means no page opens at all.
        val fansUrl = ConfigService.getInstance().getString("liveFansGroupUrl", "")
        if (TextUtils.isEmpty(fansUrl)) return
        val liveRoomId = LiveRepository.instance.liveRoomId
        val params = ArrayMap<String, String?>()
        params["anchorUid"] = anchorUid
        params["liveRoomId"] = liveRoomId
        params["fansSource"] = h5FansSource
        // A null h5Source becomes an empty string; other values use toString().
        params["source"] = h5Source?.toString() ?: ""
        params["firstCategoryId"] = LiveRepository.instance.topCategoryId.toString()
        RouterUtils.openUrlWithParams(fansUrl, params, true)
    }

    /**
     * Shared end state for a successful join, from the API or from the IM message. It marks the
     * cached config as having no discount, so later clicks fall through to H5 and auto events do
     * nothing. It also stops the countdown and hides the bottom pop.
     */
    internal fun rechargeSuccessAndNotify() {
        acquire(FansDiscountConfigRoomInfo::class.java)?.let { it.hasDiscount = false }
        FansDiscountCounter.cancelCountdown()
        postEvent(FansBottomPopEvent(false))
    }

    /**
     * Routing order is experience-card guide first, then discount panel when the cached config has
     * a discount, otherwise H5.
     */
    private fun showFansDialog(event: FansClickEvent) {
        val anchorUid = checkAnchorUid()
        if (anchorUid.isNullOrEmpty()) return
        // The card path needs a positive effective time. For example, goodsEffectiveTime 0 or null
        // falls through to the discount or H5 branch.
        if (event.message?.isFansExperienceCardGuide().booleanOrFalse() && event.message?.fansCardInfo?.goodsEffectiveTime.intOrZero() > 0) {
            currentFragmentManager?.let { fm ->
                fansExperienceCardDialog?.dismiss()
                fansExperienceCardDialog = FansExperienceCardDialog.newInstance(event.message?.fansCardInfo?.goodsEffectiveTime.intOrZero())
                    .setPayClickListener {
                        useFansExperienceCard(event)
                    }
                fansExperienceCardDialog?.show(fm)
            }
        } else {
            if (acquire(FansDiscountConfigRoomInfo::class.java)?.hasDiscount == true) {
                openFansDiscount(anchorUid, event.comeFrom) {
                    openFansH5(anchorUid, event.h5FansSource, event.h5Source)
                }
            } else {
                openFansH5(anchorUid, event.h5FansSource, event.h5Source)
            }
        }
    }

    // 使用粉丝团体验卡
    private fun useFansExperienceCard(event: FansClickEvent) {
        // Asks for confirmation, then calls the card API with quantity 1. Only success dismisses
        // the card dialog; cancelling dismisses both the prompt and the card dialog.
        currentActivity?.let { activity ->
            LuxAlertDialog
                .Builder(activity)
                .setMessage("加入将消耗1张粉团卡,确认加入粉丝团${event.message?.fansCardInfo?.fansClubName}")
                .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                    LiveApi.instance.getExperienceCardInfo(
                        event.message?.fansCardInfo?.goodsId,
                        1,
                        event.message?.fansCardInfo?.goodsType,
                        "0"
                    )
                        .subscribeWith(object: XxqResultSubscriber<NobleExperienceCardInfo>(null, true) {
                            override fun onSuccesses(model: NobleExperienceCardInfo?) {
                                super.onSuccesses(model)
                                LuxToast.showLongIconToast("使用成功")
                                fansExperienceCardDialog?.dismiss()
                            }
                        })
                        .also { addToComposite(it) }
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                    fansExperienceCardDialog?.dismiss()
                }
                .show()
        }
    }


    /**
     * FansDiscountCounter is used without an instance, so the listener must be detached here as
     * well as on room exit.
     */
    override fun onDestroy() {
        super.onDestroy()
        FansDiscountCounter.removeListener(countDownListener)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is FansClickEvent -> {
                LogUtil.i("FansDiscount, event: $event")
                // Stored before routing so the countdown end can replay this exact click.
                lastFansClickEvent = event
                showFansDialog(event)
                if (hasBubbleCountFinish) {
                    postEvent(FansBottomPopEvent(false))
                }
            }
            is FansClickAutoEvent -> {
                LogUtil.i("FansDiscount, event: $event")
                val anchorUid = checkAnchorUid()
                val discountInfo = acquire(FansDiscountConfigRoomInfo::class.java)
                // Auto-open needs an active discount, a panel not yet shown and a non-empty anchor
                // uid.
                if (discountInfo?.hasDiscount == true &&
                    !hasShowDiscount &&
                    anchorUid?.isNotEmpty() == true
                ) {
                    openFansDiscount(anchorUid, "FansGuideAuto", null)
                }
            }
            is LiveRoomConfigEvent -> {
                LogUtil.i("FansDiscount, event: $event")
                handleRoomConfigEnter(acquire(FansDiscountConfigRoomInfo::class.java))
            }
            is CashierHalfSuccessEvent -> {
                // Only cashier payments started with trackSource "0" by fansRecharge are reported
                // here.
                if (event.trackSource == "0") {
                    LiveTraceUtil.reportGiftPay("2", amount = event.amount)
                }
            }
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        super.onRoomRefresh(type, roomType, liveType)
        // These four refresh types start a fresh room session, so per-room flags go back to false.
        if (type == RefreshType.INIT || type == RefreshType.SWITCH || type == RefreshType.CLOSE || type == RefreshType.TURN) {
            hasShowDiscount = false
            hasBubbleCountFinish = false
            hasGotoCashier = false
        }
        // The listener is attached only on INIT or SWITCH, not on CLOSE or TURN.
        if (type == RefreshType.INIT || type == RefreshType.SWITCH) {
            FansDiscountCounter.addListener(countDownListener)
        }
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        FansDiscountCounter.removeListener(countDownListener)
    }

    /**
     * A join message carrying a recharge result gets the same handling as API success: joined
     * dialog, then state clearing.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is CRoomFansJoinMessage -> {
                LogUtil.i("FansDiscount, message: ${message.rechargeResult}")
                message.rechargeResult?.let { msg ->
                    currentFragmentManager?.let {
                        JoinedFansDialog
                            .newInstance(
                                msg.fansClubName,
                                msg.memberCount,
                                msg.medalCode,
                                msg.fansLevel
                            )
                            .show(it)
                    }
                    rechargeSuccessAndNotify()
                }
            }
        }
    }


    /**
     * Declared as a property so the same lambda instance is added and removed on
     * FansDiscountCounter. Only the end tick acts. It clears the discount, hides the bottom pop
     * and closes a visible discount dialog. It then replays the last non-card click, which reads
     * hasDiscount again to choose between panel and H5.
     */
    private val countDownListener = { timeStr: String, isEnd: Boolean ->
        if (isEnd) {
            acquire(FansDiscountConfigRoomInfo::class.java)?.let { it.hasDiscount = false }
            postEvent(FansBottomPopEvent(false))
            if (fansDiscountDialog?.dialog?.isShowing == true) {
                fansDiscountDialog?.dismiss()
                if (lastFansClickEvent?.message?.isFansExperienceCardGuide().booleanOrFalse().not()) {
                    lastFansClickEvent?.let { showFansDialog(it) }
                }
            }
        }
        Unit
    }
}
