/*
 * Declares a Retrofit POST to /config/ocr/sign that sends a raw request body and returns the
 * wrapped OcrResponse as a Flowable.
 */
package com.elralix.verification.ocr

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.app.example")
interface OcrApi {

    @POST("/config/ocr/sign")
    fun sign(
        @Body body: RequestBody
    ): Flowable<ResponseResult<OcrResponse>>
}
