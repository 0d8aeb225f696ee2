/*
 * Order payment screen state. requestChannels fetches the channel config for an amount, business
 * type and order id, and publishes it in channelConfigLiveData. pay requests the result for the
 * order with a chosen channel code and publishes it in payResultLiveData. Nothing in this class
 * writes channelLiveData.
 */
package com.ixrovio.wallet.wealth

import android.app.Application

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.wallet.data.api.WalletApi
import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.request.WalletPayChannel
import com.ixrovio.wallet.data.response.PayResultInfo
import com.elralix.ui.viewmodel.RxViewModel

/**
 * 订单支付：拉取支付渠道、记录选中的渠道、下单支付
 */
class PayOrderViewModel(application: Application) : RxViewModel(application) {

    val channelConfigLiveData: MutableLiveData<OrderPayChannelConfig?> = MutableLiveData()
    val channelLiveData: MutableLiveData<WalletPayChannel?> = MutableLiveData()
    val payResultLiveData: MutableLiveData<PayResultInfo?> = MutableLiveData()

    /**
     * Only this request passes fragmentManager on to XxqResultSubscriber.
     */
    fun requestChannels(fragmentManager: FragmentManager?, payChannelBizType: String?, payAmount: String?, payId: String?) {
        register(
            WalletApi.getOrderPayChannelConfig(payAmount, payChannelBizType, payId)
                .subscribeWith(object : XxqResultSubscriber<OrderPayChannelConfig>(fragmentManager) {
                    override fun onSuccesses(config: OrderPayChannelConfig?) {
                        // A null config is published as it is, replacing any earlier one.
                        channelConfigLiveData.value = config
                    }
                })
        )
    }

    fun pay(payId: String?, payChannel: String?) {
        register(
            WalletApi.getPayResult(payId, payChannel)
                .subscribeWith(object : XxqResultSubscriber<PayResultInfo>() {
                    override fun onSuccesses(payResultInfo: PayResultInfo?) {
                        // Only the success path writes here, and each success replaces the
                        // previous result.
                        payResultLiveData.value = payResultInfo
                    }
                })
        )
    }
}
