/*
 * Declares the Retrofit endpoints for auth, user, trade account and first-recharge info, each
 * returning a Flowable of ResponseResult. The class-level Host and ApplicationId annotations come
 * from the elralix networking library.
 */
package com.ixrovio.userinfo.api

import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.FirstRechargeInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@Host("https://api.service.example")
@ApplicationId("com.example.app")
interface UserService {

    /**
     * 认证信息
     */
    @POST("/auth/get")
    fun postAuthInfo(@Body body: RequestBody): Flowable<ResponseResult<IdentityAuthInfo>>

    /**
     * The three POST methods take a RequestBody built by the caller, as UserApi does with
     * RequestParam.
     */
    @POST("/user/info")
    fun postUserInfo(@Body body: RequestBody): Flowable<ResponseResult<UserInfo>>

    @POST("/trade/account/info")
    fun postAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<AccountInfo>>

    /**
     * The only GET, and the only method with no body.
     */
    @GET("/trade/firstRecharge/basic/info")
    fun getFirstRechargeInfo(): Flowable<ResponseResult<FirstRechargeInfo>>
}
