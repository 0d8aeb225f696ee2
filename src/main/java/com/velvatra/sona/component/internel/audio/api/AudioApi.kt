/*
 * Builds the audio component's server calls. The room id goes into a request body, the reply is
 * mapped through ResponseFunc, and RxSchedulers' transformer sets the threads before the caller
 * subscribes to the returned Flowable.
 */
package com.velvatra.sona.component.internel.audio.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.sona.util.RxSchedulers
import io.reactivex.Flowable

/**
 * 音频组件的服务端接口
 */
object AudioApi {

    /**
     * 推流码率从 0 恢复（麦克风不再被占用）时上报
     */
    @JvmStatic
    fun reportMicResume(roomId: String): Flowable<Any> {
        return ApiServiceManager.getInstance()
            .obtainService(AudioApiService::class.java)
            .reportMicResume(
                RequestParam.paramBuilder()
                    .putParam("roomId", roomId)
                    .build()
                    .requestBody
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.getTransformer())
    }
}
