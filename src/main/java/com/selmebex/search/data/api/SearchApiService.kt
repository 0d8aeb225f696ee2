/*
 * Declares the follow and unfollow POST endpoints under a separate host annotation. Each takes a
 * prebuilt body and returns a Flowable of ResponseResult whose payload is typed as Any.
 */
package com.selmebex.search.data.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.xxqapp.cn")
interface SearchApiService {

    @POST("/user/relation/follow")
    fun follow(@Body body: RequestBody):Flowable<ResponseResult<Any>>

    @POST("/user/relation/unfollow")
    fun unfollow(@Body body: RequestBody):Flowable<ResponseResult<Any>>
}
