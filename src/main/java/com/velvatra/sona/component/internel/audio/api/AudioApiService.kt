/*
 * Retrofit POST endpoints that send a caller-built request body and emit the server's wrapped
 * result as a Flowable; one requests a remix, the other reports a mic resume.
 */
package com.velvatra.sona.component.internel.audio.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.voice-service.example")
interface AudioApiService {

    /**
     * 调用混音接口
     */
    @POST("/sona/stream/remixed")
    fun remix(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/sona/stream/mic/resume")
    fun reportMicResume(@Body body: RequestBody): Flowable<ResponseResult<Any>>
}
