/*
 * Retrofit interface for the token call; VideoApi obtains it through ApiServiceManager and posts a
 * TokenRequest body.
 */
package com.elralix.verification.video

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface VideoUpdateService {

    @POST("content/v1/unify/getToken")
    fun getToken(@Body request: TokenRequest?): Flowable<ResponseResult<UnifyTokenMo?>>
}
