/*
 * Declares a single Retrofit POST endpoint on its own host that sends a caller-encoded body and
 * returns a CommonQiniuToken wrapped in ResponseResult.
 */
package com.ixrovio.streaming.data.api

import com.ixrovio.streaming.screen.data.bean.CommonQiniuToken
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.example.streamapp")
@Host("https://api.content.example")
interface StreamBXApiService {

    /**
     * The body passes through without a converter.
     */
    @POST("/content/v2/unify/getToken")
    fun getQiniuToken(@Body body: RequestBody): Flowable<ResponseResult<CommonQiniuToken>>
}
