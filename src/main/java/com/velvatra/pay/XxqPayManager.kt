/*
 * Runs a recharge payment from order creation to result. startPayment stores the params, activity
 * and callback, then either opens a WeChat mini program for the WEIXIN_SERVICE channel or asks
 * XxqPayApi to create an order. A BALANCE order counts as paid at once. Other channels get a
 * request model from the response, and BxPayManager launches it, reporting back through
 * notifyResult. Success can trigger a balance query that is broadcast through PaySubject. Activity
 * and callback are held by soft references, so results go nowhere once these are collected; reset
 * drops all state and cancels pending requests.
 */
package com.velvatra.pay

import android.app.Activity
import android.text.TextUtils

import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.pay.BxPayManager
import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.listener.IPayResultListener
import com.velvatra.pay.api.XxqPayApi
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.api.model.PayResultInfo
import com.velvatra.pay.listener.PayCallBack

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.SoftReference

/**
 * One shared instance serves all callers, so each startPayment or pay call overwrites the state
 * left by the previous one.
 */
class XxqPayManager {

    var payParams: PayParams? = null
    var activityRef: SoftReference<Activity>? = null
    var callbackRef: SoftReference<PayCallBack>? = null
    /**
     * Holds the recharge and balance subscriptions so reset can cancel them; clear, unlike
     * dispose, leaves the container usable for later requests.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()


    companion object {
        private val instance: Lazy<XxqPayManager> =
            lazy {
                XxqPayManager()
            }

        fun getInstance(): XxqPayManager {
            return instance.value
        }
    }


    fun startPayment(activity: Activity, payParams: PayParams, payCallback: PayCallBack) {
        this.payParams = payParams
        activityRef = SoftReference(activity)
        callbackRef = SoftReference(payCallback)
        // WeChat service payments are completed in a mini program instead of the pay API
        if (payParams.payChannel == "WEIXIN_SERVICE") {
            val showNo = XYZUserInfoService.getAccId("")
            val userName = payParams.userName
            val path = payParams.path
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)) {
                // A missing mini program name or path ends the call silently: no callback is
                // invoked.
                return
            }
            // With path "pages/pay", payAmount 60 and showNo "123", this gives
            // "pages/pay?amount=60&showNo=123&currency=DIAMOND&scene=LIVE"; path must not already
            // hold a query.
            val finalPath = "$path?amount=${payParams.payAmount}&showNo=$showNo&currency=DIAMOND&scene=LIVE"
            WxMiniProgramUtils.openMiniProgram(userName, finalPath)
            return
        }
        disposables.add(XxqPayApi.recharge(payParams)
            .subscribeWith(object :
                XxqResultSubscriber<PayResultInfo>(netErrorToast = true) {
                override fun onSuccesses(model: PayResultInfo?) {
                    super.onSuccesses(model)
                    // A successful response with no body is reported as code 4, order creation
                    // failed.
                    if (model == null) {
                        notifyResult(4)
                    } else {
                        val payChannel = payParams.payChannel
                        // BALANCE needs no BxPayManager step, so the successful order response is
                        // itself reported as success.
                        if (payChannel == "BALANCE") {
                            notifyResult(1)
                            return
                        }
                        val request = buildRequestModel(payChannel, model)
                        launchPay(request)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    notifyResult(4)
                }
            })
        )
    }

    fun reset() {
        callbackRef = null
        activityRef = null
        disposables.clear()
        payParams = null
    }

    /**
     * Codes used here: 1 success, 2 failed, 3 timeout, 4 order creation failed. Only code 4
     * carries a message; 2 and 3 reach onError with an empty one. Success also runs
     * refreshBalance.
     */
    fun notifyResult(result: Int) {
        var msg = ""
        when (result) {
            1 -> {
                callbackRef?.get()?.onSuccess()
                refreshBalance()
            }
            4 -> {
                msg = "充值订单生成失败"
                callbackRef?.get()?.onError(result, Throwable(msg))
            }
            else -> {
                callbackRef?.get()?.onError(result, Throwable(msg))
            }
        }

    }

    fun refreshBalance() {
        // After reset payParams is null and nothing is refreshed. pay() leaves payParams
        // untouched, so a refresh after it uses the last startPayment params.
        payParams?.apply {
            if (needUpdate) {
                updateAccountBalance(scene)
            }
        }
    }


    fun updateAccountBalance(scene: Int) {
        disposables.add(XxqPayApi.queryAccountBalance(scene)
            .subscribeWith(object :
                XxqResultSubscriber<AccountBalance>() {
                override fun onSuccesses(model: AccountBalance?) {
                    super.onSuccesses(model)
                    // A null balance is not broadcast; errors fall to the subscriber's default
                    // handling.
                    if (model != null) {
                        val subject = PaySubject.getInstanceLazy()
                        subject.notifyBalanceUpdate(model)
                    }
                }
            })
        )
    }


    /**
     * Copies every prepay string and the order and pay numbers from the order response, whatever
     * the channel.
     */
    private fun buildRequestModel(payChannel: String, model: PayResultInfo): PayRequestModel {
        return PayRequestModel.Builder()
            .setPayChannel(payChannel)
            .setWeixinPrepay(model.weixinPrepay)//微信预支付
            .setAlipayPrepay(model.alipayPrepay)//支付宝预支付
            .setUnionPrepay(model.unionPayPrepay)//银联支付串
            .setDouyinPayPrepay(model.douyinPayPrepay)//抖音支付串
            .setOrderNo(model.orderNo)
            .setPayNo(model.payNo)
            .build()
    }


    /**
     * Skips order creation for a caller who already holds a request model; payParams is not set
     * here.
     */
    fun pay(activity: Activity, payRequestModel: PayRequestModel, payCallback: PayCallBack) {
        this.activityRef = SoftReference(activity)
        this.callbackRef = SoftReference(payCallback)
        launchPay(payRequestModel)
    }

    private fun launchPay(payRequestModel: PayRequestModel) {
        // If the activity was collected or is finishing, no payment starts and the callback is
        // never notified.
        activityRef?.get()?.let {
            if (!it.isFinishing) {
                BxPayManager.getInstance().launchPay(it, payRequestModel, object :
                    IPayResultListener {
                    override fun onPayTimeout() {
                        notifyResult(3)
                    }

                    override fun onPaySuccess() {
                        notifyResult(1)
                    }

                    override fun onPayFailed() {
                        notifyResult(2)
                    }
                })
            }
        }
    }

}
