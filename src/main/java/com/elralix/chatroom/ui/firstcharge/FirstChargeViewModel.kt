/*
 * Runs the first-charge purchase flow. fetchPackage loads the offered package into
 * packageLiveData. requestPay asks the server to create an order, then passes the returned request
 * to BxPayManager. The pay callbacks put true on success or false on timeout into
 * payResultLiveData. Each Rx subscription is passed to register rather than kept by the caller.
 */
package com.elralix.chatroom.ui.firstcharge

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.FirstChargePackageModel
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.elralix.pay.BxPayManager
import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.listener.IPayResultListener
import com.elralix.ui.viewmodel.RxViewModel

class FirstChargeViewModel(application: Application) : RxViewModel(application) {
    val packageLiveData = MutableLiveData<FirstChargePackageModel>()
    val payResultLiveData = MutableLiveData<Boolean>()

    fun fetchPackage() {
        register(ChatRoomApi.getFirstChargePackage().subscribeWith(object : ApiSubscriber<FirstChargePackageModel>() {
            override fun handleData(model: FirstChargePackageModel?) {
                super.handleData(model)
                // A null response leaves packageLiveData untouched, so observers keep any earlier
                // package.
                model?.let {
                    packageLiveData.value = it
                }
            }
        }))
    }

    fun requestPay(activity: Activity, payAmount: String, payChannel: String) {
        // The order type is fixed to "DIAMOND_RECHARGE". Amount and channel are forwarded as the
        // caller's strings without checks here.
        register(ChatRoomApi.createPayOrder(payAmount, payChannel, "DIAMOND_RECHARGE").subscribeWith(object : ApiSubscriber<PayRequestModel>() {
            override fun handleData(model: PayRequestModel?) {
                super.handleData(model)
                model?.let {
                    // The caller's channel is written onto the returned model before launch,
                    // replacing any channel the response carried.
                    it.payChannel = payChannel
                    startPay(activity, it)
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                if (e is ApiException) {
                    if (TextUtils.equals("9011", e.code)) {
                        //支付需要实名认证
                        val model = ApiErrorConvertUtil.toCertificationModel(e.ext)
                        // Verification needs a FragmentActivity. For a plain Activity, only
                        // super.handleError reacts to this error.
                        if (activity is FragmentActivity) {
                            VerifyHelper.verify(model, activity)
                        }
                    }
                }
            }
        }))
    }

    private fun startPay(activity: Activity, model: PayRequestModel) {
        BxPayManager.getInstance().launchPay(activity, model, object : IPayResultListener {
            override fun onPaySuccess() {
                // setValue must run on the main thread, so these pay callbacks have to arrive
                // there.
                payResultLiveData.value = true
            }

            override fun onPayTimeout() {
                payResultLiveData.value = false
            }

            // Failure only shows a toast and posts nothing to payResultLiveData, so observers see
            // no result for this case.
            override fun onPayFailed() {
                showToast("取消充值")
            }

        })
    }
}
