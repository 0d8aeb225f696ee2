package com.ixrovio.login.data.api

import com.ixrovio.login.data.response.AssociateInfoModel
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.viewmodel.RecommendUserInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 文件描述:登录相关的请求地址
 */
@Host("https://api.alpha.example")
@ApplicationId("com.example.loginapp")
interface BXLoginApiService {

    /**
     * 获取国家列表
     */
    @GET("/passport/register/mobile/nationalCode")
    fun getCountryCodes(): Flowable<ResponseResult<CountryResult>>

    /**
     * 通过手机号登录接口
     */
    @POST("/passport/login/v1/mobile")
    fun loginByMobile(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 验证短信验证码
     */
    @POST("/passport/verification/v2/check")
    fun checkVerificationCode(@Body body: RequestBody): Flowable<ResponseResult<CodeSmsInfo>>

    /**
     * 短信验证码登录
     */
    @POST("/passport/login/v2/code")
    fun loginByCode(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 发送短信验证码
     */
    @POST("/passport/verification/v2/send")
    fun sendVerificationCode(@Body body: RequestBody): Flowable<ResponseResult<SendCodeModel>>

    /**
     * 获取账号绑定列表
     */
    @GET("/passport/bind/v1/bind/list")
    fun getThirdPartyAccounts(): Flowable<ResponseResult<List<ThirdPartyAccount>>>

    /**
     * 绑定第三方账号
     */
    @POST("/passport/bind/v1/bind")
    fun bindAccount(@Body body: RequestBody?): Flowable<ResponseResult<AssociateInfoModel>>

    /**
     * 解绑第三方账号
     */
    @POST("/passport/bind/v1/unBind")
    fun unbindAccount(@Body body: RequestBody?): Flowable<ResponseResult<String>>

    /**
     * 同意协议接口
     */
    @POST("/config/agreement/agree")
    fun acceptAgreement(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 第三方登录接口
     */
    @POST("/passport/login/v1/union")
    fun loginByUnion(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 携带第三方信息注册
     */
    @POST("/passport/register/v1/union")
    fun registerByUnion(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 获取一个推荐的昵称
     */
    @GET("/bxuser/v1/query/recommended/nickname")
    fun getRecommendedNicknames(@Query("gender") gender: String?): Flowable<ResponseResult<String>>

    /**
     * 获取一个推荐的推荐用户
     */
    @GET("/bxuser/v1/query/recommended/userInfo")
    fun getRecommendedUserInfo(@Query("gender") gender: String?): Flowable<ResponseResult<RecommendUserInfo>>

    /**
     * 滑动验证码登录
     */
    @POST("/passport/login/v1/gt/login")
    fun loginByGeetest(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 第三方注册使用滑动验证码
     */
    @POST("/passport/register/v1/union/gt")
    fun registerByUnionGeetest(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 交换app token
     */
    @POST("/passport/auth/v1/app/token")
    fun exchangeAppToken(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

}
