/*
 * Declares two Retrofit POST calls on the Host address. Each one sends its request object as the
 * body and returns a Flowable of ResponseResult.
 */
package com.elralix.verification.repo

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.security.example")
interface VerifyNetService {

    @POST("config/v1/security/check/init")
    fun initCheck(@Body request: VerifyInitRequest): Flowable<ResponseResult<VerifyInitResponse>>

    @POST("config/v1/security/check/result")
    fun checkResult(@Body request: VerifyResultRequest): Flowable<ResponseResult<VerifyNetResult>>

}
