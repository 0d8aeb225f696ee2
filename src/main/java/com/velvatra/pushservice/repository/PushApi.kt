/*
 * Wraps the two PushApiService calls, obtaining the service from ApiServiceManager on every call
 * and composing each Flowable with RxSchedulers.ioToMain() before handing it to the caller.
 */
package com.velvatra.pushservice.repository

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest

import io.reactivex.Flowable

object PushApi {
    @JvmStatic
    fun updatePushSwitch(pushSwitchRequest: PushSwitchRequest): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(PushApiService::class.java)
            .updatePushSwitch(pushSwitchRequest).compose(RxSchedulers.ioToMain())

    }

    fun registerDevice(registrationRequest: RegistrationRequest): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(PushApiService::class.java)
            .registerDevice(registrationRequest).compose(RxSchedulers.ioToMain())
    }
}
