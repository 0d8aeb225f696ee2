/*
 * Runs the gift panel's server operations: lottery draws, gift rewards, and using noble, sponsor
 * and fans experience cards. Each operation starts an Rx request through LiveApi, LiveApiNew or
 * GiftRewardManager, and each returned Disposable goes into one CompositeDisposable, so dispose()
 * can cancel them all and unregister the reward manager. Results return through the caller's
 * lambda, a Boolean reward callback, or GiftBizCallBackManager.dispatchBizCallback keyed by
 * operation name. The noble and sponsor card flows run a check request, then a confirmation dialog
 * on the current activity, then a second request. The companion trackSource is shared by every
 * instance; rewardLiveGift reads it and clears it after a successful reward when its value is "3".
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.utils

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LotteryResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.dialog.NobleReasonDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.subscriber.LiveConsumptionSubscriber
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.consumeRestrict
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GiftPanelOperationHandle {
    /**
     * clear() disposes the tracked subscriptions but leaves the container usable, so this handle
     * can still start requests after dispose().
     */
    private val disposables = CompositeDisposable()
    /**
     * Lazy, so dispose() will create the manager just to unregister it if no reward was ever sent.
     */
    private val rewardManager by lazy { GiftRewardManager() }

    /**
     * Returns the same disposable so the call can sit at the end of a subscribe chain.
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(100142);
        disposables.add(disposable)
        AppMethodBeat.o(100142);
        return disposable
    }

    fun dispose() {
        AppMethodBeat.i(100167);
        rewardManager.unregister()
        disposables.clear()
        AppMethodBeat.o(100167);
    }

    /**
     * The API call takes riskTraceId before liveRoomId, which is the reverse of this method's
     * parameter order. Retries re-enter this method, so each attempt adds its own disposable.
     */
    fun lottery(
        rewardBatchType: Int,
        count: Int,
        poolId: Int,
        recUid: String,
        liveRoomId: String,
        riskTraceId: String,
        block: (LotteryResult) -> Unit
    ) {
        AppMethodBeat.i(100144);
        LiveApiNew.lottery(
            rewardBatchType,
            count,
            poolId,
            recUid,
            riskTraceId,
            liveRoomId
        )
            .subscribeWith(object : LiveConsumptionSubscriber<LotteryResult>() {
                // consumeRestrict gets the response ext, and its lambda supplies a new
                // riskTraceId. The lottery is then re-issued with that id and with every other
                // argument unchanged.
                override fun onEmptyResponse(responseResult: ResponseResult<LotteryResult>) {
                    AppMethodBeat.i(100079);
                    super.onEmptyResponse(responseResult)
                    consumeRestrict(responseResult.ext, {
                        lottery(
                            rewardBatchType,
                            count,
                            poolId,
                            recUid,
                            liveRoomId,
                            it,
                            block
                        )
                    })
                    AppMethodBeat.o(100079);
                }

                // This retry reuses the original riskTraceId, unlike the empty-response path.
                override fun onRetryRequested(responseResult: ResponseResult<LotteryResult>) {
                    AppMethodBeat.i(100080);
                    super.onRetryRequested(responseResult)
                    lottery(rewardBatchType, count, poolId, recUid, liveRoomId, riskTraceId, block)
                    AppMethodBeat.o(100080);
                }

                override fun onSuccesses(model: LotteryResult?) {
                    AppMethodBeat.i(100076);
                    super.onSuccesses(model)
                    // A null result never reaches block, so the caller gets no signal either way.
                    if (model == null) {
                        AppMethodBeat.o(100076);
                        return
                    }
                    block(model)
                    AppMethodBeat.o(100076);
                }

            })
            .let {
                addDisposable(it)
                AppMethodBeat.o(100144);
            }
    }

    /**
     * The parameter fields do not match the argument names: giftType becomes multiplier, opId
     * becomes repeatCount and from becomes username.
     */
    fun rewardLiveGift(
        giftId: Int,
        opId: Int,
        giftType: Int,
        riskTraceId: String = "",
        count: Int = 1,
        from: String,
        rewardCallBack: ((Boolean) -> Unit)? = null
    ) {
        AppMethodBeat.i(100148);
        val parameter = RewardParameter()
        parameter.rewardType = giftId
        parameter.multiplier = giftType
        parameter.riskTraceId = riskTraceId
        parameter.quantity = count
        parameter.repeatCount = opId
        parameter.username = from
        rewardManager.rewardGiftCommon(parameter, object : GiftRewardManager.RewardCallback() {
            override fun onRewardResult(rewardResult: RewardResult) {
                AppMethodBeat.i(100092);
                when (rewardResult) {
                    is RewardResult.RewardSuccess -> {
                        // Only track sources "1" and "3" report the payment. For example,
                        // rewardCount 10 and giftPrice 100 give 10 * 100 * 0.01 = 10.0, which is
                        // sent as "10.0".
                        if (trackSource == "3" || trackSource == "1") {
                            val price = rewardResult.result?.giftHit?.rewardCount.intOrZero() *
                                    rewardResult.result?.rewardGift?.giftPrice.intOrZero() * 0.01F
                            LiveTraceUtil.reportGiftPay(
                                giftId = giftId.toString(),
                                amount = price.toString()
                            )
                        }
                        // Clearing trackSource here means later rewards on any instance no longer
                        // take the "3" path until it is set again.
                        if (trackSource == "3") {
                            LiveTraceUtil.reportUserIdentity()
                            trackSource = null
                            // Clear the pending trade guide that belongs to this gift
                            val rocketGift = EffectTradeGuideManager.giftInfoLiveData.value
                            // configLiveData is checked only when giftInfoLiveData holds no entry
                            // for this gift. Either way, an entry for another gift is left in
                            // place.
                            if (rocketGift != null && giftId == rocketGift.giftId) {
                                EffectTradeGuideManager.giftInfoLiveData.value = null
                            } else {
                                val guideConfig = EffectTradeGuideManager.configLiveData.value
                                if (guideConfig != null && giftId == guideConfig.giftId) {
                                    EffectTradeGuideManager.configLiveData.value = null
                                }
                            }
                            // The panel close event is posted only on the "3" path, after the
                            // guide state has been cleared.
                            LiveHelper.postEvent(LiveEvent.GiftPanelCloseEvent)
                        }
                        rewardCallBack?.invoke(true)
                    }
                    is RewardResult.RewardFailure -> {
                        // The re-send uses the riskTraceId from consumeRestrict and a fixed from
                        // text, and passes no rewardCallBack. Its outcome therefore never reaches
                        // this caller, which still receives false below.
                        if (rewardResult.response.code == "9012") {
                            consumeRestrict(rewardResult.response.ext, {
                                rewardLiveGift(
                                    giftId,
                                    opId, giftType,
                                    it, count, "高消费被限制后打赏"
                                )
                            })
                        } else if (rewardResult.response.code == "8600") {
                            // Both ext values must be Strings or absent, because an "as String?"
                            // cast on any other non-null type throws.
                            val tradeNo: String? = rewardResult.response.ext["tradeNo"] as String?
                            val reduceAmt = rewardResult.response.ext["reduceAmt"] as String?
                            LogUtil.log("TradeGuide, rewardGift 8600, $tradeNo, $reduceAmt, $trackSource")
                            // The cashier opens only for a non-empty tradeNo. A null trackSource
                            // is sent as "2", and a null reduceAmt is passed through as is.
                            if (tradeNo?.isNotEmpty() == true) {
                                val payChannelBizType = "YUER_LIVE_GUIDE_PAY_REWARD"
                                ARouter.getInstance().build("/xxq_cashier/half")
                                        .withString("payChannelBizType", payChannelBizType)
                                        .withString("trackSource", trackSource ?: "2")
                                        .withString("payId", tradeNo)
                                        .withString("rmbCount", reduceAmt)
                                        .navigation()
                            }
                        }
                        // Every failure reports false, including the 9012 re-send and the 8600
                        // cashier jump.
                        rewardCallBack?.invoke(false)
                    }
                }
                AppMethodBeat.o(100092);
            }
        })?.let {
            addDisposable(it)
        }
        AppMethodBeat.o(100148);
    }

    /**
     * Step one of the noble card flow checks the card against the current room. An error
     * dispatches null, and a non-null result leads to the confirmation dialog.
     */
    fun useNobleCard(event: LiveEvent.UseNobleExpCardEvent) {
        AppMethodBeat.i(100159);
        LiveApi.getExperienceInfo(
            event.giftId, 1, event.type,
            LiveRepository.instanceLazy.liveRoomId
        )
            .subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {

                override fun reportError(reason: String) {
                    AppMethodBeat.i(100113);
                    super.reportError(reason)
                    GiftBizCallBackManager.dispatchBizCallback("useNobleCard", event.from ?: "", null)
                    AppMethodBeat.o(100113);
                }

                override fun onSuccesses(model: GoodsCheckInfoBean?) {
                    AppMethodBeat.i(100109);
                    super.onSuccesses(model)
                    // A null model ends the flow with no dispatch, so listeners for "useNobleCard"
                    // hear nothing.
                    model?.let {
                        showUseNobleCardTip(it, event)
                        AppMethodBeat.o(100109);
                        return
                    }
                    AppMethodBeat.o(100109);
                }
            })
            .let {
                addDisposable(it)
                AppMethodBeat.o(100159);
            }
    }

    /**
     * layoutType 2 gets a different positive label from all other layouts. Only layoutType 1 gets
     * a non-empty negative label; every other layout passes an empty string.
     */
    private fun showUseNobleCardTip(bean: GoodsCheckInfoBean, event: LiveEvent.UseNobleExpCardEvent) {
        AppMethodBeat.i(100161);
        val layoutType = bean.layoutType
        val button = if(layoutType != 2){
            "确认"
        } else {
            "我知道了"
        }
        val negativeButton = if (layoutType == 1) {
            "取消"
        } else {
            ""
        }
        // With no current activity, no dialog is shown and no callback is dispatched.
        AppLifecycleManager.getInstance().currentActivity?.let {
            LuxAlertDialog.Builder(it)
                .setMessage(bean.confirmText)
                .setNegativeButton(
                    negativeButton,
                    DialogInterface.OnClickListener { _, _ ->
                        AppMethodBeat.i(100101);
                        // Cancelling dispatches false, which lets listeners tell it apart from
                        // null (request error) and a model (card used).
                        GiftBizCallBackManager.dispatchBizCallback("useNobleCard", event.from ?: "", false)
                        AppMethodBeat.o(100101);
                    })
                .setPositiveButton(
                    button,
                    DialogInterface.OnClickListener { di, _ ->
                        AppMethodBeat.i(100104);
                        // An invalid card only dismisses the dialog, with no dispatch. A valid one
                        // starts the second request.
                        if (bean.isValid() == 1) {
                            useNobleExpCardInFragment(event)
                        } else {
                            di.dismiss()
                        }
                        AppMethodBeat.o(100104);
                    }
                )
                .show()
        }
        AppMethodBeat.o(100161);
    }

    /**
     * The activity is read once, when the request starts, and that same instance supplies the
     * fragment manager when the response arrives.
     */
    private fun useNobleExpCardInFragment(event: LiveEvent.UseNobleExpCardEvent) {
        AppMethodBeat.i(100163);
        val currentActivity = AppLifecycleManager.getInstance().currentActivity
        // supportFragmentManager needs a FragmentActivity. Any other activity, or none, ends the
        // flow silently with no dispatch.
        if (currentActivity is FragmentActivity) {
            LiveApi.getExperienceCardInfo(
                event.giftId,
                1, event.type, "3"
            )
                .subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo>() {
                    override fun reportError(reason: String) {
                        AppMethodBeat.i(100118);
                        super.reportError(reason)
                        GiftBizCallBackManager.dispatchBizCallback("useNobleCard", event.from ?: "", null)
                        AppMethodBeat.o(100118);
                    }

                    override fun onSuccesses(model: NobleExperienceCardInfo?) {
                        AppMethodBeat.i(100115);
                        super.onSuccesses(model)
                        // needTip chooses between a toast and the reason dialog. The dialog's
                        // preload disposable is tracked only when it is non-null.
                        if (event.needTip) {
                            LuxToast.show("使用成功")
                        } else {
                            NobleReasonDialog.preloadAndShow(
                                currentActivity.supportFragmentManager,
                                model
                            )?.let { addDisposable(it) }
                        }
                        // Dispatches on success even when model is null, unlike the check step.
                        GiftBizCallBackManager.dispatchBizCallback("useNobleCard", event.from ?: "", model)
                        AppMethodBeat.o(100115);
                    }
                })
                .let {
                    addDisposable(it)
                }
        }
        AppMethodBeat.o(100163);
    }

    /**
     * Only a non-null result whose isValid() is 1 goes on to the dialog. Errors, null and invalid
     * results end the flow with no dispatch, because reportError is not overridden here.
     */
    fun checkSponsorCard(event: LiveEvent.UseSponsorCardEvent) {
        AppMethodBeat.i(100152);
        LiveApi.goodsCheck(event.giftId, 1, event.type,
            LiveRepository.instanceLazy.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {
                override fun onSuccesses(model: GoodsCheckInfoBean?) {
                    AppMethodBeat.i(100122);
                    super.onSuccesses(model)
                    if (model != null && model.isValid() == 1) {
                        showUseSponsorCardTip(event, model)
                    }
                    AppMethodBeat.o(100122);
                }

            })
            .let {
                addDisposable(it)
                AppMethodBeat.o(100152);
            }
    }

    private fun showUseSponsorCardTip(event: LiveEvent.UseSponsorCardEvent,
                                      it: GoodsCheckInfoBean) {
        AppMethodBeat.i(100155);
        val activity = AppLifecycleManager.getInstance().currentActivity
        // With no current activity the sponsor card is not used. The negative button has a null
        // listener, so cancelling dispatches nothing.
        if (activity != null) {
            LuxAlertDialog.Builder(activity)
                    .setMessage(it.confirmText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认",
                            DialogInterface.OnClickListener { di, _ ->
                                AppMethodBeat.i(100128);
                                // The dialog is dismissed before the use request starts, so its
                                // result arrives after the dialog is gone.
                                di.dismiss()
                                useSponsorImp(event)
                                AppMethodBeat.o(100128);
                            }
                    )
                    .show()
        }
        AppMethodBeat.o(100155);
    }

    /**
     * A null goodsFrom is sent as "". Only success dispatches "useSponsorCard"; failures are
     * handled by the base subscriber alone.
     */
    private fun useSponsorImp(event: LiveEvent.UseSponsorCardEvent) {
        AppMethodBeat.i(100157);
        LiveApi.getExperienceCardInfo(event.giftId, 1, event.type,
                event.goodsFrom ?: "")
                .subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo>() {
                    override fun onSuccesses(model: NobleExperienceCardInfo?) {
                        AppMethodBeat.i(100132);
                        super.onSuccesses(model)
                        GiftBizCallBackManager.dispatchBizCallback("useSponsorCard", event.from ?: "", model)
                        AppMethodBeat.o(100132);
                    }
                })
                .let {
                    addDisposable(it)
                    AppMethodBeat.o(100157);
                }
    }

    /**
     * Unlike the other card flows, this one has no check step or dialog. It always sends "0" as
     * the fourth argument and dispatches under the fixed source "giftDriver", whatever the event's
     * origin.
     */
    fun useFansExperienceCard(event: LiveEvent.UseFansExpCardEvent) {
        AppMethodBeat.i(100165);
        LiveApi.getExperienceCardInfo(event.giftId, 1, event.type, "0")
            .subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo>() {
                override fun onSuccesses(model: NobleExperienceCardInfo?) {
                    AppMethodBeat.i(100105);
                    super.onSuccesses(model)
                    // The toast and the dispatch happen even when model is null.
                    LuxToast.show("使用成功")
                    GiftBizCallBackManager.dispatchBizCallback("useFansExperienceCard", "giftDriver", model)
                    AppMethodBeat.o(100105);
                }
            })
            .let {
                addDisposable(it)
                AppMethodBeat.o(100165);
            }
    }

    companion object {
        /**
         * This lives in the companion, so it is one value shared by all instances. rewardLiveGift
         * reads it as "1", "3" or null, and sends null to the cashier as "2".
         */
        var trackSource: String? = null
    }
}
