/*
 * Declares six POST endpoints: token refresh, open-app page config, youth-mode config, login-page
 * material, and new-user gift pack popup and claim. Each method returns a Flowable of
 * ResponseResult wrapping its typed payload. Callers build each body as an okhttp RequestBody;
 * refreshToken and getOpenAppPage also accept null, and getLoginPageMaterial takes no body. The
 * calls share no state.
 */
package com.ixrovio.login.data.api

import com.ixrovio.login.data.response.MaterialOfLoginPageGetResponse
import com.ixrovio.login.data.response.NewUserLeadInfo
import com.ixrovio.login.data.response.NewUserReceiveInfo
import com.ixrovio.login.data.response.OpenAppPageVO
import com.ixrovio.login.data.response.RefreshToken
import com.ixrovio.login.data.response.YouthModelInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Host and ApplicationId annotations sit on the interface, so all six paths share them; this
 * host differs from the one on the other login services.
 */
@ApplicationId("com.example.loginapp")
@Host("https://gateway.beta.example")
interface LoginApiNewService {

    /**
     * 刷新token
     */
    @POST("/passport/auth/token/refresh")
    fun refreshToken(@Body body: RequestBody?): Flowable<ResponseResult<RefreshToken>>

    /**
     * 拉起app落地页配置
     */
    @POST("/live/promote/v1/get-open-app-page")
    fun getOpenAppPage(@Body body: RequestBody?): Flowable<ResponseResult<OpenAppPageVO>>

    /**
     * 获取青少年配置信息
     */
    @POST("/user/config")
    fun getYouthModelConfig(@Body body: RequestBody): Flowable<ResponseResult<YouthModelInfo>>

    /**
     * 新人领取
     */
    @POST("/marketing/newUser/giftPack/receive")
    fun receiveNewUserGiftPack(@Body body: RequestBody): Flowable<ResponseResult<NewUserReceiveInfo>>

    /**
     * 获取登录页落地信息
     */
    @POST("/live/promote/v1/get-material-of-login-page")
    fun getLoginPageMaterial(): Flowable<ResponseResult<MaterialOfLoginPageGetResponse>>

    /**
     * 获取新人礼包弹窗信息
     */
    @POST("/marketing/newUser/giftPack/popup")
    fun getNewUserGiftPackPopup(@Body body: RequestBody): Flowable<ResponseResult<NewUserLeadInfo>>


}
