/*
 * Declares the single POST endpoint, which returns a CommonQiniuToken inside a ResponseResult; the
 * class annotations name the application id and the host.
 */
package com.ixrovio.streaming.screen.data.api

import com.ixrovio.streaming.screen.data.bean.CommonQiniuToken
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId(value = "YOUR_APPLICATION_ID")
@Host(value = "https://api.service.example")
interface ScreenBXApiService {

    /**
     * The body is taken as an already built RequestBody, so callers must encode the parameters
     * themselves.
     */
    @POST("/content/v2/unify/getToken")
    fun fetchToken(@Body requestBody: RequestBody): Flowable<ResponseResult<CommonQiniuToken>>
}
