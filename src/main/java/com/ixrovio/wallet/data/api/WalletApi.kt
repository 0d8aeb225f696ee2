/*
 * Wraps three Retrofit service interfaces behind one object, so callers pass plain values instead
 * of request bodies. Each method builds a RequestParam, turns it into a RequestBody, gets the
 * matching service from the ApiServiceManager singleton, calls the endpoint and applies the shared
 * RxSchedulers.ioToMain transformer. The returned Flowable is cold: no request is sent until a
 * caller subscribes, and each new subscription sends it again.
 */
package com.ixrovio.wallet.data.api

import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.PayResultInfo
import com.ixrovio.wallet.data.response.ProductListResponse
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.pay.api.model.AccountBalance
import io.reactivex.Flowable

object WalletApi {


    /**
     * 获取账户余额
     */
    fun getAccountBalance(scene: Int): Flowable<ResponseResult<AccountBalance>> {
        val paramBuilder = RequestParam.paramBuilder().putParam("scene", scene)
        // The balance lives on the trade host, so this method uses WalletApiService rather than
        // the Bx services used below.
        val retrofit: WalletApiService = ApiServiceManager.getInstance().obtainService(WalletApiService::class.java)
        return retrofit.getAccountBalance(paramBuilder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }


    /*充值配置*/
    fun getPayChannelConfig(payChannelType: String?): Flowable<ResponseResult<PayChannelConfig>> {
        val paramBuilder = RequestParam.paramBuilder()
        // The type is sent only when it is non-null and non-empty. For null or an empty string the
        // body has no payChannelBizType key at all, whereas the other methods call putParam
        // whatever the value.
        if (payChannelType.isNullOrEmpty().not()) {
            paramBuilder.putParam("payChannelBizType", payChannelType)
        }
        // This goes to the internal gateway interface. getOrderPayChannelConfig below posts to the
        // same path on the wallet host and parses a different response type.
        val retrofit: BxApiNewService = ApiServiceManager.getInstance().obtainService(BxApiNewService::class.java)
        return retrofit.getPayChannelConfig(paramBuilder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /*充值配置*/
    fun getOrderPayChannelConfig(payAmount: String?, payChannelBizType: String?, payId: String?): Flowable<ResponseResult<OrderPayChannelConfig>> {
        // All three values go to putParam even when null, so how null is encoded is left to
        // RequestParam.
        val paramBuilder = RequestParam.paramBuilder()
                .putParam("payAmount", payAmount)
                .putParam("payChannelBizType", payChannelBizType)
                .putParam("payId", payId)
        val retrofit: BxWalletApiService = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        return retrofit.getOrderPayChannelConfig(paramBuilder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /*充值列表*/
    fun getProductList(payChannelType: String): Flowable<ResponseResult<ProductListResponse>> {
        val paramBuilder = RequestParam.paramBuilder()
                .putParam("payChannelBizType", payChannelType)
        val retrofit: BxWalletApiService = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        return retrofit.getProductList(paramBuilder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /*doPay*/
    fun getPayResult(payId: String?, payChannel: String?): Flowable<ResponseResult<PayResultInfo>> {
        // Despite the method name, this submits payId and payChannel to the payOrder endpoint, and
        // the PayResultInfo is that call's reply.
        val paramBuilder = RequestParam.paramBuilder()
                .putParam("payId", payId)
                .putParam("payChannel", payChannel)
        val retrofit: BxWalletApiService = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        return retrofit.payOrder(paramBuilder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /*banner*/
    fun getBannerList(rechargeType: String): Flowable<ResponseResult<List<BannerInfo>>> {
        // rechargeType is sent under the key payChannelBizType, the same key the product list and
        // channel config calls use.
        val paramBuilder = RequestParam.paramBuilder().putParam("payChannelBizType", rechargeType)
        val retrofit: BxWalletApiService = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        return retrofit.getBannerList(paramBuilder.build().requestBody).compose(RxSchedulers.ioToMain())
    }


    /*充值success统计上报*/
    fun postRechargeSuccess(payAmount: String?, payChannel: String?): Flowable<ResponseResult<Boolean>> {
        val paramBuilder = RequestParam.paramBuilder()
                .putParam("payAmount", payAmount)
                .putParam("payChannel", payChannel)
        // The success report goes to the gateway host through BxApiNewService, not to the wallet
        // host used by the pay call.
        val retrofit: BxApiNewService = ApiServiceManager.getInstance().obtainService(BxApiNewService::class.java)
        return retrofit.postRechargeSuccess(paramBuilder.build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

}
