package com.ixrovio.login.data.api

import com.ixrovio.login.data.response.LoginResponseModel
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 文件描述:登录相关的请求地址
 */
@Host("https://api.beta.example")
@ApplicationId("com.example.loginapp")
interface LoginApiService {

    /**
     * 检验用户名是否已存在
     */
    @POST("/user/username/is/exists")
    fun checkUsernameExists(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * 初始化用户信息
     */
    @POST("/user/info/init")
    fun initUserInfo(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

}
