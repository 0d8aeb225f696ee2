/*
 * Turns room messages and bus events into four kinds of guide dialogs: the light-payment guide,
 * the effect guide, the diamond red packet Doric dialog and the return-week dialog. It also
 * records which guide the user last tapped, so that later payment and reward events can be
 * reported. onReceiveMsg picks a dialog by message type, and onReceiveEvent opens the effect guide
 * from click events and reads mGuideMessage or mGuideInfo when a cashier or reward result arrives.
 * Each show method checks a showing or frequency flag, gets currentFragmentManager, builds and
 * shows the dialog, then marks it shown. Every method first asks PatchDispatcher whether to return
 * early, and brackets its body with matching AppMethodBeat i/o calls.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade

import android.graphics.drawable.Drawable
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.DiamondRedPacketMessage
import com.ixrovio.baselive.im.msg.EffectTradeGuideMessage
import com.ixrovio.baselive.im.msg.LightTradeGuideMessage
import com.ixrovio.baselive.im.msg.ReturnUserWeekDialogMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp.DiamondRPManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideDialog
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.TwoRocketGiftInfo
import com.ixrovio.live.liveroom.dialogcontainer.trade.light.LightTradeGuideDialog
import com.ixrovio.live.liveroom.dialogcontainer.trade.light.LightTradeGuideManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.returnweek.ReturnWeekDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.utils.GiftPanelOperationHandle
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pay.cashier.CashierListenerManager
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer

/**
 * 直播间交易引导相关弹窗
 */
class XYZLightTradeGuideComponents : LiveComponent() {

    /**
     * 轻付引导弹窗
     */
    private var lightGuideDialog: LightTradeGuideDialog? = null

    /**
     * 特效引导弹窗
     */
    private var effectGuideDialog: EffectTradeGuideDialog? = null

    /**
     * Return-week dialog; it is assigned only inside the image-load callback in showWeekDialog.
     */
    private var weekDialog: ReturnWeekDialog? = null

    /**
     * 钻石红包弹窗
     */
    private var dialogRpDialog: XxqCustomDoricDialog? = null

    /**
     * 记录最后一次点击的轻付引导消息
     */
    private var mGuideMessage: LightTradeGuideMessage? = null

    /**
     * Effect guide info from the last tap on the effect dialog. It stays null until the first tap,
     * and while it is null the cashier "3" branch and the reward-result branch report nothing.
     */
    private var mGuideInfo: EffectTradeGuideDialog.EffectTradeGuideInfo? = null

    /**
     * Blocks new light or effect guides while either of those two dialogs is visible. The diamond
     * and return-week dialogs are not checked here, so they never block anything.
     */
    private fun hasGuideDialogShowing(): Boolean {
        // When the dispatcher reports the call as supported, its result is cast to Boolean and
        // replaces the body.
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 5126, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(77467)
        // Comparing with "== true" turns a null dialog, or a null inner dialog, into false.
        val ret:Boolean=  lightGuideDialog?.dialog?.isShowing == true ||
                effectGuideDialog?.dialog?.isShowing == true
        AppMethodBeat.o(77467)
        return ret
    }
    /**
     * Opens the diamond red packet Doric dialog. It is rate-limited only by DiamondRPManager and
     * ignores hasGuideDialogShowing, so it can appear over a light or effect guide.
     */
    private fun showDiamondRPDialog(rpMsg: DiamondRedPacketMessage?) {
        if (PatchDispatcher.dispatch(arrayOf(rpMsg), this, false, 5126, 4).isSupported) {
            return
        }
        AppMethodBeat.i(77465)
        DiamondRPManager.logGuide("showDialog start")
        if (DiamondRPManager.hasGuideLimit()) {
            DiamondRPManager.logGuide("showDialog, 频控阻挡")
            AppMethodBeat.o(77465)
            return
        }
        val fragmentManager: FragmentManager? = currentFragmentManager
        if (null != fragmentManager) {
            val config = DialogLayoutConfig()
            // dp2px returns an int, so the content size of 261 by 334 dp is converted to pixels
            // and then to float.
            config.contentWidth = LuxScreenUtil.dp2px(261.0F).toFloat()
            config.contentHeight = LuxScreenUtil.dp2px(334.0F).toFloat()
            config.modals = true
            config.animOutType = 5
            // Params stay an empty string when the message is null or has no JSON object.
            var params: String = ""
            if (null != rpMsg) {
                params = rpMsg.dataJSONObject?.toJSONString() ?: ""
            }

            dialogRpDialog = XxqCustomDoricDialog.newInstance("Live_AnchorRedpacketPannel",
                    true, params, config)
            dialogRpDialog?.show(fragmentManager)
            // The guide is marked shown only after show, so a missing fragment manager does not
            // use up the frequency limit.
            DiamondRPManager.markGuideShown()
        }
        AppMethodBeat.o(77465)
    }

    /**
     * Builds the effect guide from one of three sources. If a message is given, data comes from
     * the message and the guide is limited by isGuideShown. If there is no message but giftId and
     * giftType are both not -1, data comes from the cached two-rocket gift info. Otherwise it
     * comes from the config. For example, LikeEffectClickEvent passes only a source, so giftId
     * stays -1 and the config branch is used.
     */
    private fun showEffectTradeGuideDialog(effectGiftMessage: EffectTradeGuideMessage?,
                                           source: Int = 0,giftId: Int = -1, giftType: Int = -1) {
        if (PatchDispatcher.dispatch(arrayOf(effectGiftMessage, source, giftId, giftType), this, false, 5126, 3).isSupported) {
            return
        }
        AppMethodBeat.i(77017)
        EffectTradeGuideManager.logMessage("showDialog start")
        if (hasGuideDialogShowing()) {
            EffectTradeGuideManager.logMessage("showDialog 弹窗展示中")
            AppMethodBeat.o(77017)
            return
        }
        val config = EffectTradeGuideManager.configLiveData.value
        val giftInfo =  EffectTradeGuideManager.giftInfoLiveData.value
        // The method returns only when both values are null. If just one is present, the branch
        // that reads the missing one gets empty strings and zeros from stringOrEmpty and
        // intOrZero.
        if (config == null && giftInfo == null) {
            // 支付成功，或无配置
            EffectTradeGuideManager.logMessage("showDialog config 为空, [支付成功，或无配置]")
            AppMethodBeat.o(77017)
            return
        }
        // When there is no fragment manager, the elvis-run block closes the beat before returning.
        val fragmentManager: FragmentManager = currentFragmentManager ?: run {
            AppMethodBeat.o(77017)
            return
        }
        var guideInfo: EffectTradeGuideDialog.EffectTradeGuideInfo
        if (null == effectGiftMessage) {
            if (giftId != -1 && giftType != -1) {
                // Sets the tapped gift id on the cached LiveData value object in place. No new
                // value is set, so observers of giftInfoLiveData are not notified.
                EffectTradeGuideManager.giftInfoLiveData.value?.giftId = giftId
                guideInfo = EffectTradeGuideDialog.EffectTradeGuideInfo(
                        false,
                        giftInfo?.newVersionGiftRmbPrice.stringOrEmpty, giftInfo?.originalGiftRmbPrice.stringOrEmpty,
                        giftInfo?.newVersionGiftEffect.stringOrEmpty, giftId.intOrZero, giftType.intOrZero,
                        giftInfo?.userIdentity.intOrZero,source
                )
            }else {
                guideInfo = EffectTradeGuideDialog.EffectTradeGuideInfo(
                        false,
                        config?.newVersionGiftRmbPrice.stringOrEmpty, config?.originalGiftRmbPrice.stringOrEmpty,
                        config?.newVersionGiftEffect.stringOrEmpty,
                        config?.giftId.intOrZero, config?.giftType.intOrZero, config?.userIdentity.intOrZero,source
                )
            }
        } else  {
            // isGuideShown limits only the message path. Click paths ignore it but still set it to
            // true at the end, so an effect guide opened by a click also blocks later
            // message-driven guides.
            if (EffectTradeGuideManager.isGuideShown) {
                EffectTradeGuideManager.logMessage("${"弹框被频控 hasShowed 为 true"}")
                AppMethodBeat.o(77017)
                return
            }
            // userIdentity falls back to 1 when there is no config, and satisfyType fills the
            // source slot.
            guideInfo = EffectTradeGuideDialog.EffectTradeGuideInfo(
                    true,
                    effectGiftMessage.newVersionGiftRmbPrice.orEmpty(),
                    effectGiftMessage.originalGiftRmbPrice.orEmpty(),
                    effectGiftMessage.newVersionGiftEffect.orEmpty(),
                    effectGiftMessage.giftId,
                    effectGiftMessage.giftType,
                    EffectTradeGuideManager.configLiveData.value?.userIdentity ?: 1,
                    effectGiftMessage.satisfyType
            )
        }
        // A val copy of the var guideInfo, so the anonymous Consumer below can capture it.
        val info = guideInfo
        EffectTradeGuideManager.logMessage("showDialog preload")
        // The dialog is created and shown only when the effect image emits a drawable. The
        // drawable is not passed on, so this step only preloads the image.
        ImageLoaderNew
                .loadDrawableDefault(guideInfo.newVersionGiftEffect,
                        false).subscribe(object : Consumer<Drawable>{
                    override fun accept(drawable: Drawable) {
                        if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 5123, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(76999)
                        EffectTradeGuideManager.logMessage("showDialog show")
                        effectGuideDialog = EffectTradeGuideDialog.newInstance(info, object : EffectTradeGuideDialog.OnTradeGuideClickListener{
                            override fun onGuideClick(guideInfo: EffectTradeGuideDialog.EffectTradeGuideInfo) {
                                if (PatchDispatcher.dispatch(arrayOf(guideInfo), this, false, 5122, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(76996)
                                mGuideInfo = guideInfo
                                GiftPanelOperationHandle.trackSource = "3"
                                // giftId and giftType here are the values captured from the call.
                                // Two-rocket clicks reward those ids, and other paths reward the
                                // ids stored in guideInfo. trackSource "3" pairs a later
                                // CashierHalfSuccessEvent with mGuideInfo.
                                if (giftId != -1 && giftType != -1) {
                                    LiveHelper.postEvent(LiveEvent.RewardGiftEvent(giftId.intOrZero,giftType.intOrZero,
                                            EFFECT_TRADE_LIGHT_SOURCE, true))
                                }else {
                                    LiveHelper.postEvent(LiveEvent.RewardGiftEvent(guideInfo.giftId,guideInfo.giftType,
                                            EFFECT_TRADE_LIGHT_SOURCE, true))
                                }
                                AppMethodBeat.o(76996)
                            }

                        })
                        // This fragment manager was taken when the method was called and is used
                        // once the image load completes.
                        effectGuideDialog?.show(fragmentManager)
                        EffectTradeGuideManager.isGuideShown = true
                        AppMethodBeat.o(76999)
                    }
                }).also { addToComposite(it) }
        AppMethodBeat.o(77017)
    }

    /**
     * Shows the light guide from a message. It is skipped while a light or effect guide is
     * visible, or when LightTradeGuideManager reports its limit. The guide is marked shown only
     * after a fragment manager was found and show was called.
     */
    private fun showLightTradeGuideDialog(guideMessage: LightTradeGuideMessage) {
        if (PatchDispatcher.dispatch(arrayOf(guideMessage), this, false, 5126, 2).isSupported) {
            return
        }
        AppMethodBeat.i(77015)
        LogUtil.i("onReceiveMsg", "LightTradeGuide message get")
        if (hasGuideDialogShowing()) {
            LogUtil.i("onReceiveMsg", "guideDialog showing")
            AppMethodBeat.o(77015)
            return
        }
        if (LightTradeGuideManager.hasGuideLimit()) {
            LogUtil.i("onReceiveMsg", "guideDialog hasGuideLimit")
            AppMethodBeat.o(77015)
            return
        }
        val manager = currentFragmentManager
        if (manager != null) {
            lightGuideDialog = LightTradeGuideDialog.newInstance(guideMessage, object : LightTradeGuideDialog.OnTradeGuideClickListener{
                override fun onGuideClick(guideMessage: LightTradeGuideMessage) {
                    if (PatchDispatcher.dispatch(arrayOf(guideMessage), this, false, 5124, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(77002)
                    mGuideMessage = guideMessage
                    // trackSource "1" routes a later CashierHalfSuccessEvent to the branch that
                    // reports mGuideMessage's gift.
                    GiftPanelOperationHandle.trackSource = "1"
                    LiveHelper.postEvent(LiveEvent.RewardGiftEvent(guideMessage.giftId,guideMessage.giftType,
                            "付费引导弹窗"))
                    AppMethodBeat.o(77002)
                }

            })
            lightGuideDialog?.show(manager)
            LightTradeGuideManager.markGuideShown()
        }
        AppMethodBeat.o(77015)
    }

    /**
     * Unlike the other dialogs, there is no showing or frequency check here. Each message opens a
     * new dialog once its image emits.
     */
    private fun showWeekDialog(weekMessage: ReturnUserWeekDialogMessage) {
        if (PatchDispatcher.dispatch(arrayOf(weekMessage), this, false, 5126, 6).isSupported) {
            return
        }
        AppMethodBeat.i(77478)
        Log.v("ReturnWeek", "show")
        val manager = currentFragmentManager
        if (manager != null) {
            ImageLoaderNew
                    .loadDrawableDefault(weekMessage.img,
                            false).subscribe(object : Consumer<Drawable>{
                        override fun accept(drawable: Drawable) {
                            if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 5125, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(77006)
                            weekDialog = ReturnWeekDialog.newInstance(weekMessage)
                            weekDialog?.show(manager)
                            AppMethodBeat.o(77006)
                        }
                    }).also { addToComposite(it) }
        }
        AppMethodBeat.o(77478)
    }

    /**
     * Switching to vertical dismisses only the effect guide. The light, diamond and week dialogs
     * are left open.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 5126, 8).isSupported) {
            return
        }
        AppMethodBeat.i(77482)
        super.onChangeOrientation(isVertical)
        if (isVertical) {
            effectGuideDialog?.dismiss()
        }
        AppMethodBeat.o(77482)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5126, 7).isSupported) {
            return
        }
        AppMethodBeat.i(77480)
        super.onDestroy()
        // Removes the cashier listener registered under the "LightTradeGuide" key.
        CashierListenerManager.unregister("LightTradeGuide")
        AppMethodBeat.o(77480)
    }

    /**
     * Handles click events that open the effect guide, and payment and reward results that report
     * the last tapped guide.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5126, 1).isSupported) {
            return
        }
        AppMethodBeat.i(77013)
        super.onReceiveEvent(event)
        if (event is LiveEvent.LikeEffectClickEvent) {
            // Only the source is passed, so giftId and giftType keep -1 and the config branch
            // builds the guide.
            showEffectTradeGuideDialog(null, source =event.source)
        }else if (event is LiveEvent.TwoRocketClickEvent) {
            // The first two-rocket click fetches gift info and shows the guide from onSuccesses.
            // Later clicks reuse the cached LiveData value and show the guide at once.
            if (EffectTradeGuideManager.giftInfoLiveData.value == null) {
                LiveApiNew.getTwoRocketGiftInfo().subscribeWith(object : XxqResultSubscriber<TwoRocketGiftInfo?>() {
                    override fun onSuccesses(twoRocketGiftInfo: TwoRocketGiftInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf(twoRocketGiftInfo), this, false, 5121, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(76992)
                        super.onSuccesses(twoRocketGiftInfo)
                        EffectTradeGuideManager.giftInfoLiveData.value = twoRocketGiftInfo
                        // intOrZero turns a null id into 0. Because 0 is not -1, the gift-info
                        // branch is still taken, and the gift id becomes 0.
                        val giftId = event.id.intOrZero
                        val giftType = event.type.intOrZero
                        showEffectTradeGuideDialog(null,event.source,giftId, giftType)
                        AppMethodBeat.o(76992)
                    }
                }).also { addToComposite(it) }
            }else {
                val giftId = event.id.intOrZero
                val giftType = event.type.intOrZero

                showEffectTradeGuideDialog(null,event.source,giftId, giftType)
            }
        }else if (event is LiveEvent.CashierHalfSuccessEvent) {
            // The value matches the trackSource set by the click listeners: "1" for the light
            // guide and "3" for the effect guide.
            when (event.trackSource) {
                "1" -> {
                    if (null != mGuideMessage) {
                        LiveTraceUtil.reportGiftPay(giftId = mGuideMessage?.giftId.intOrZero.toString(),
                                amount = event.amount)
                    }
                }
                "3" -> {
                    if (null != mGuideInfo) {
                        // mGuideInfo is a mutable property, so it is not smart-cast after the null
                        // check, and !! is used instead.
                        LiveTraceUtil.reportGiftPay(giftId = mGuideInfo!!.giftId.intOrZero.toString(),
                                amount = event.amount)
                        LiveTraceUtil.reportSystemShow(mGuideInfo!!.isFromMessage)
                    }
                }
            }
        } else if (event is LiveEvent.RewardResultEvent) {
            // A successful reward tagged with the effect source reports a system show with
            // isFromMessage. That is true for guides built from a message and false for guides
            // opened by a click.
            if (event.from == EFFECT_TRADE_LIGHT_SOURCE && event.success) {
                if (null != mGuideInfo) {
                    LiveTraceUtil.reportSystemShow(mGuideInfo!!.isFromMessage)
                }
            }
        }
        AppMethodBeat.o(77013)
    }
    /**
     * Sends each supported message type to its show method after super handles it. Other message
     * types do nothing here.
     */
    override fun onReceiveMsg(msg: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 5126, 0).isSupported) {
            return
        }
        AppMethodBeat.i(77010)

        super.onReceiveMsg(msg)
        when (msg) {
            is LightTradeGuideMessage -> {
                showLightTradeGuideDialog(msg)
            }
            is EffectTradeGuideMessage -> {
                EffectTradeGuideManager.logMessage("onReceiveMsg: $msg")
                showEffectTradeGuideDialog(msg)
            }
            is DiamondRedPacketMessage -> {
                DiamondRPManager.logGuide("onReceiveMsg: $msg")
                showDiamondRPDialog(msg)
            }
            is ReturnUserWeekDialogMessage -> {
                showWeekDialog(msg)
            }
        }
        AppMethodBeat.o(77010)
    }

    companion object {
        /**
         * Serves as the reward source on effect guide clicks, and is matched again when
         * RewardResultEvent comes back.
         */
        const val EFFECT_TRADE_LIGHT_SOURCE = "特效引导弹窗"

        /**
         * Only brackets class initialization with a single beat id.
         */
        init {
            AppMethodBeat.i(77484)
            AppMethodBeat.o(77484)
        }
    }
}
