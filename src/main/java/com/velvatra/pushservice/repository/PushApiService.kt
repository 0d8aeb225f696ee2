/*
 * Retrofit interface with two POST endpoints that send the request object as the body and return
 * ResponseResult<Boolean> Flowables; a @Host annotation from the net library names the host they
 * belong to.
 */
package com.velvatra.pushservice.repository

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.chatapp.example")
interface PushApiService {
    /**
     * 修改推送开关
     */
    @POST("config/push/pushswitch")
    fun updatePushSwitch(@Body pushSwitchRequest: PushSwitchRequest): Flowable<ResponseResult<Boolean>>

    @POST("config/push/deviceinfo/register")
    fun registerDevice(@Body registrationRequest: RegistrationRequest): Flowable<ResponseResult<Boolean>>

}
