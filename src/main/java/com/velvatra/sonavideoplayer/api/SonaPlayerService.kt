/*
 * Declares the Retrofit endpoint that posts a prebuilt request body as a SUB report, with its host
 * given by the Host annotation.
 */
package com.velvatra.sonavideoplayer.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service-host.example")
interface SonaPlayerService {

    /**
     * 上传 SUB 事件上报
     */
    @POST("/sona/rtc/sub/report")
    fun postSubReport(@Body params: RequestBody): Flowable<ResponseResult<Boolean>>

}
