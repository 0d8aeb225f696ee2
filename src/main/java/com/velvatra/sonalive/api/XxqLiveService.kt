/*
 * Declares a single Retrofit POST endpoint, on its own host, that reports missing HEVC support.
 */
package com.velvatra.sonalive.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.live.example")
interface XxqLiveService {

    @POST("/live/action/report/not/support/hevc")
    fun reportNotSupportHevc(@Body body: RequestBody): Flowable<ResponseResult<Any>>
}
