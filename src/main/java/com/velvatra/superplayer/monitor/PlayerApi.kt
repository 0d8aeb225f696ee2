/*
 * Declares a Retrofit call that posts a raw request body to the audience event path on the
 * annotated host and returns a Flowable result.
 */
package com.velvatra.superplayer.monitor

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import kotlin.Unit
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 播放上报
 */
@Host("https://gateway.example")
interface PlayerApi {
    @POST("/live/audience/event")
    fun postAudienceEvent(@Body body: RequestBody): Flowable<ResponseResult<Unit>>
}
