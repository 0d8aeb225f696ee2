/*
 * Loads a voice order, submits its payment and then polls the order until it reports paid,
 * exposing results through LiveData. Submitting shows a loading dialog and calls the sign-and-pay
 * API; on success the payment-status poll starts. Each poll re-fetches the order and, if not yet
 * paid, schedules another fetch one second later until the remaining count runs out. The dialog
 * and the poll counter are shared state between the submit and poll paths. Known error codes from
 * the pay call either start identity verification or flag stateLiveData.
 */
package com.elralix.chatroom.ui.voiceorder

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.ApiCertificationModel
import com.elralix.chatroom.entity.VoiceOrderInfo
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.DialogUtil
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

class VoiceOrderViewModel(application: Application) : RxViewModel(application) {

    //订单信息
    var orderInfoLiveData = MutableLiveData<VoiceOrderInfo>()

    //查询的支付状态
    var payStatusLiveData = MutableLiveData<Boolean>()

    //下单接口返回 400033 时置为 true
    var stateLiveData = MutableLiveData<Boolean>()

    //最大轮询次数
    private val maxPollCount = 5
    /**
     * 剩余轮询次数
     */
    var pollCount = maxPollCount

    /**
     * Loading dialog shared by submit and polling; each submit replaces it, and any path that ends
     * the flow dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * A null orderId issues no request; a failed fetch posts null so observers can tell failure
     * from a missing update.
     */
    fun fetchOrderInfo(orderId: String?) {
        orderId?.let {
            val disposable = ChatRoomApi.getVoiceOrder(orderId).subscribeWith(object : ApiSubscriber<VoiceOrderInfo>() {

                override fun handleData(data: VoiceOrderInfo?) {
                    orderInfoLiveData.value = data
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    orderInfoLiveData.value = null
                }

            })
            register(disposable)
        }

    }

    /**
     * 提交订单
     * @param orderId 订单Id
     */
    fun submitVoiceOrder(orderId: String?, isOwnPay: Boolean, context: Context?) {
        orderId ?: return
        context ?: return
        // The counter is reset before each submit so a new payment gets the full poll budget.
        pollCount = maxPollCount
        dialog = DialogUtil.createLoadingDialog(context)
        // The dialog is only shown when called on the main thread; otherwise it is created but
        // stays hidden.
        if (Looper.myLooper() == Looper.getMainLooper()) dialog?.show()
        // chooseValue picks between the two type codes sent to the pay API based on isOwnPay.
        val type = isOwnPay.chooseValue("8", "1")
        val disposable = ChatRoomApi.signContractPay(orderId, ChatRoomUserManager.instance.userId, type).subscribeWith(object : ApiSubscriber<Any>() {

            override fun handleData(data: Any?) {
                super.handleData(data)
                pollPayStatus(orderId)
            }

            override fun handleError(t: Throwable?) {
                super.handleError(t)
                val certificationModel: ApiCertificationModel?
                dialog?.dismiss()
                if (t is ApiException) {
                    // Codes other than the two below only dismiss the dialog.
                    when (t.code) {
                        "9011" -> {
                            certificationModel = ApiErrorConvertUtil.toCertificationModel(t.ext)
                            // Verification runs only if the driver's container context is a
                            // FragmentActivity; otherwise the 9011 error is silently dropped.
                            ChatRoomDriver.getInstance()?.container?.context?.let {
                                if (it is FragmentActivity) VerifyHelper.verify(certificationModel, it)
                            }
                        }

                        "400033" -> {
                            stateLiveData.value = true
                        }
                    }
                }

            }

            override fun onComplete() {
                super.onComplete()
                dialog?.dismiss()
            }
        })
        register(disposable)
    }


    /**
     * 轮询订单状态
     * @param orderId 轮询的订单Id
     */
    private fun pollPayStatus(orderId: String) {
        // Decrementing before the check means, starting from 5, the counter reads 4, 3, 2, 1, 0 on
        // five fetches and -1 on the sixth call, which stops with a toast.
        pollCount--
        if (pollCount < 0) {
            dialog?.dismiss()
            ToastUtil.showShortAsync("支付中，请稍后查询")
            return
        }
        val disposable = ChatRoomApi.getVoiceOrder(orderId).subscribeWith(object : ApiSubscriber<VoiceOrderInfo>() {
            override fun handleData(data: VoiceOrderInfo?) {
                if (data?.isPayedStatus() == true) {
                    dialog?.dismiss()

                    payStatusLiveData.value = true
                } else {
                    // A one-second timer drives the next fetch; the recursion ends only on a paid
                    // status, an error, or the counter passing below zero.
                    val pollingDisposable = Flowable.timer(1, TimeUnit.SECONDS).subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onNext(t: Long?) {
                            super.onNext(t)
                            pollPayStatus(orderId)
                        }
                    })
                    register(pollingDisposable)
                }
            }

            override fun handleError(t: Throwable?) {
                super.handleError(t)
                dialog?.dismiss()
            }

            override fun onComplete() {
                super.onComplete()
                dialog?.dismiss()
            }
        })
        register(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Dismissing and dropping the reference keeps the context-bound dialog from outliving the
        // view model.
        dialog?.dismiss()
        dialog = null
    }
}
