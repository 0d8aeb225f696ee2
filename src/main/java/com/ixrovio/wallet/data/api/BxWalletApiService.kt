/*
 * Declares the Retrofit POST endpoints on the wallet host for paying an order, loading banners,
 * loading the product list and loading the order-level channel configuration. WalletApi wraps each
 * of them, building the body and applying scheduling.
 */
package com.ixrovio.wallet.data.api

import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayResultInfo
import com.ixrovio.wallet.data.response.ProductListResponse
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.pay.example")
interface BxWalletApiService {

    /**
     * Unlike the other paths here this one has no leading slash, so Retrofit resolves it against
     * the base URL's path instead of the host root.
     */
    @POST("pay/v1/pay")
    fun payOrder(@Body body: RequestBody): Flowable<ResponseResult<PayResultInfo>>

    /*banner*/
    @POST("/resource/v1/pay/banner")
    fun getBannerList(@Body body: RequestBody): Flowable<ResponseResult<List<BannerInfo>>>

    @POST("/pay/v1/getProductListAndSlaAndReminder")
    fun getProductList(@Body body: RequestBody): Flowable<ResponseResult<ProductListResponse>>

    //V2 充值配置
    @POST("/pay/v2/payChannelConfig")
    fun getOrderPayChannelConfig(@Body body: RequestBody): Flowable<ResponseResult<OrderPayChannelConfig>>

}
