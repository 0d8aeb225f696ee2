/*
 * Declares two Retrofit POST endpoints on the API host, one for search and one for creating a
 * payment. Each takes a request body built by the caller and returns its result wrapped in
 * ResponseResult.
 */
package com.ixrovio.live.pages.api

import com.ixrovio.live.pages.api.bean.res.Search
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.PayResultInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The searchIndex body is nullable while createPayment's body is required; LiveBiXinApi passes a
 * built body to both.
 */
@ApplicationId(value = "com.mivomex.xiaoyuzhou")
@Host(value = "https://api.liveapp.example")
interface BixinApiService {
    /**
     * 搜索index
     */
    @POST("search/v1/index")
    fun searchIndex(@Body body: RequestBody?): Flowable<ResponseResult<Search>>

    /**
     * 支付
     */
    @POST("pay/v1/pay")
    fun createPayment(@Body body: RequestBody): Flowable<ResponseResult<PayResultInfo>>
}
