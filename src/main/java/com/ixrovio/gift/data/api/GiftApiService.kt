/*
 * Declares the Retrofit endpoints that the gift API object calls: one GET that takes the module id
 * as a query parameter, and two POSTs that take a prebuilt RequestBody. Every call returns a
 * Flowable of ResponseResult wrapping the matching model, and the host and application id come
 * from the class annotations.
 */
package com.ixrovio.gift.data.api

import com.ixrovio.gift.data.model.AccountInfo
import com.ixrovio.gift.data.model.GiftDataInfo
import com.ixrovio.gift.data.model.GiftRewardData
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Host("https://api.gift.example")
@ApplicationId("com.example.gift")
interface GiftApiService {

    /**
     * 获取礼物数据
     */
    @GET("/trade/gift/fun")
    fun fetchGiftData(@Query("moduleId") moduleId: Int): Flowable<ResponseResult<GiftDataInfo>>

    /**
     * 获取账户详情
     */
    @POST("/trade/account/info")
    fun queryAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<AccountInfo>>

    /**
     * 送礼
     */
    @POST(" trade/reward/fun/gift")
    fun rewardFunGift(@Body body: RequestBody): Flowable<ResponseResult<GiftRewardData>>


}
