/*
 * Sends gift reward requests through LiveApi.rewardGiftByTab and reacts to the results, offering a
 * BiXinCoinPayDialog on matching failures; the dialog's callback resends the same request.
 * giftSingleReward leaves result handling to RewardSubscriber plus that dialog check.
 * rewardGiftCommon also reports to LiveGiftMonitor and forwards results to a caller-supplied
 * RewardCallback, which can be disposed to stop delivery. Each instance registers itself with
 * BusinessCallBackManager when built, so unregister must be called to remove it. Every request
 * overwrites the stored parameter, callback and mode fields.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.dialogcontainer.trade.bixincoin.BiXinCoinPayDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.subscriber.CommonRewardSubscriber
import com.ixrovio.live.liveroom.giftcontainer.gift.subscriber.RewardSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.network.BusinessCallBackManager
import com.ixrovio.network.BusinessCallbackListener
import com.ixrovio.network.showLimitingConsumptionFromMap
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.subscribers.DisposableSubscriber

class GiftRewardManager : BusinessCallbackListener {

    /**
     * Set to 1 by giftSingleReward and to 0 by rewardGiftCommon, recording which entry point ran
     * last.
     */
    private var rewardMode = 0

    private var rewardParameter: RewardParameter? = null
    private var callback: RewardCallback? = null

    init {
        AppMethodBeat.i(99089)
        // Registering with true here is undone only by unregister, which passes false.
        BusinessCallBackManager.registerCallback(this, true)
        AppMethodBeat.o(99089)
    }

    override fun onBusinessError(errorCode: String?) {
    }

    fun giftSingleReward(rewardParameter: RewardParameter?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(rewardParameter), this, false, 6428, 1).isSupported && return

        AppMethodBeat.i(99082)
        // The parameter and mode are stored even when the parameter is null; only a non-null
        // parameter starts a request.
        this.rewardParameter = rewardParameter
        rewardMode = 1
        rewardParameter?.let {
            LiveApi
                .rewardGiftByTab(it)
                .subscribeWith(RewardSubscriber(it, { rewardResult ->
                    PatchDispatcher.dispatch(arrayOf<Any?>(rewardResult), this, false, 6425, 0).isSupported && return@RewardSubscriber

                    AppMethodBeat.i(99069)
                    // On a failure that showBiXinCoinPay accepts, confirming the dialog calls
                    // giftSingleReward again with the same parameter, so each confirmation sends
                    // one more request. Other results get no further handling in this lambda.
                    if (rewardResult is RewardResult.RewardFailure) {
                        if (showBiXinCoinPay(rewardResult.response, callBack = {
                                PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6424, 0).isSupported && return@showBiXinCoinPay
                                AppMethodBeat.i(99066)
                                giftSingleReward(rewardParameter)
                                AppMethodBeat.o(99066)
                            })) {
                            AppMethodBeat.o(99069)
                            return@RewardSubscriber
                        }
                    }
                    AppMethodBeat.o(99069)
                }))
        }

        AppMethodBeat.o(99082)
    }


    /**
     * Returns the given callback right away, before the request finishes, so the caller can
     * dispose it to drop the pending result. A null parameter sends nothing.
     */
    fun rewardGiftCommon(rewardParameter: RewardParameter?, callback: RewardCallback?): RewardCallback? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(rewardParameter, callback), this, false, 6428, 0)
        if (result.isSupported) {
            return result.result as RewardCallback?
        }
        AppMethodBeat.i(99078)
        this.rewardParameter = rewardParameter
        this.callback = callback
        rewardMode = 0
        rewardParameter?.let {
            LiveApi
                .rewardGiftByTab(it)
                .subscribeWith(CommonRewardSubscriber({ rewardResult ->
                    PatchDispatcher.dispatch(arrayOf<Any?>(rewardResult), this, false, 6427, 0).isSupported && return@CommonRewardSubscriber

                    AppMethodBeat.i(99076)
                    // A failure with code 9013 goes only to the consumption-limit prompt; the
                    // callback is not told and the monitor gets no report.
                    if (rewardResult is RewardResult.RewardFailure && rewardResult.response.code == "9013") {
                        val response = rewardResult.response
                        showLimitingConsumptionFromMap(response.ext, response.msg, errorCode = response.code)
                    } else {
                        // A disposed callback stops all further handling, including the monitor
                        // report and the pay dialog. A null callback counts as not disposed, so
                        // reporting still happens.
                        if (callback?.isDisposed == true) {
                            AppMethodBeat.o(99076)
                            return@CommonRewardSubscriber
                        }
                        LiveGiftMonitor.reportRewardResult(it.rewardType, it.username)
                        callback?.onRewardResult(rewardResult)
                        // The callback sees the failure before the pay dialog. Confirming the
                        // dialog reruns rewardGiftCommon with the same parameter and callback, so
                        // one callback can receive several results, for example a code 8500
                        // failure followed by the retried outcome.
                        if (rewardResult is RewardResult.RewardFailure) {
                            if (showBiXinCoinPay(rewardResult.response, callBack = {
                                    PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6426, 0).isSupported && return@showBiXinCoinPay
                                    AppMethodBeat.i(99071)
                                    rewardGiftCommon(rewardParameter, callback)
                                    AppMethodBeat.o(99071)
                                })) {
                                AppMethodBeat.o(99076)
                                return@CommonRewardSubscriber
                            }
                        }
                    }
                    AppMethodBeat.o(99076)
                }))
        }

        AppMethodBeat.o(99078)
        return callback
    }

    /**
     * 取消注册
     */
    fun unregister() {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6428, 3).isSupported && return

        AppMethodBeat.i(99087)
        BusinessCallBackManager.registerCallback(this, false)
        AppMethodBeat.o(99087)
    }

    companion object {
        /**
         * 展示币信支付
         *
         * @param response 失败的回执
         * @param popupType 弹窗类型
         * @param callBack 弹窗回调
         * @return true：是需要进行币信支付弹窗的失败消息  false：不用进行币信支付
         */
        fun <T> showBiXinCoinPay(response: ResponseResult<T>?, popupType: Int = 1, callBack: (() -> Unit)? = null): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(response, popupType, callBack), this, false, 6422, 0)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(99059)
            if (response?.code == "8500") {
                // toString on a missing value yields the text null, so an absent popupType never
                // equals 1 and the method returns false.
                if ("1" == response.ext?.get("popupType").toString()) {
                    //是需要进行币信支付弹窗的失败消息
                    val popupMsg = response.ext?.get("popupMsg").toString()
                    AppLifecycleManager.getInstance().currentActivity?.also { context ->
                        if (context is FragmentActivity && !context.isFinishing) {
                            context.supportFragmentManager
                                .let { fm ->
                                    BiXinCoinPayDialog
                                        .newInstance(popupMsg, popupType)
                                        .apply {
                                            // The dialog's callback only forwards to callBack,
                                            // which the reward methods use to resend their
                                            // request.
                                            setCallBack {
                                                PatchDispatcher.dispatch(arrayOf<Any?>(), this@Companion, false, 6421, 0).isSupported && return@setCallBack
                                                AppMethodBeat.i(99058)
                                                callBack?.invoke()
                                                AppMethodBeat.o(99058)
                                            }
                                        }
                                        .show(fm)
                                }
                        }
                    }
                    AppMethodBeat.o(99059)
                    return true
                }
            }
            AppMethodBeat.o(99059)
            return false
        }
    }

    /**
     * @description <p>增加回调逻辑, 供上层使用</p>
     */
    abstract class RewardCallback : DisposableSubscriber<Void>() {
        abstract fun onRewardResult(rewardResult: RewardResult)
        override fun onNext(t: Void?) {}
        override fun onComplete() {
        }

        override fun onError(t: Throwable?) {
        }
    }

}
