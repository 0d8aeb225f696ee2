/*
 * Declares Retrofit endpoints for splash configuration, push device registration, the push switch,
 * raw JSON app configuration and event reporting. Each returns a Flowable of ResponseResult.
 */
package com.ixrovio.data.api

import com.alibaba.fastjson.JSONObject
import com.ixrovio.data.response.LaunchConfig
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.example.liveapp")
@Host("https://api.chatapp.example")
interface BxApiService {
    /**
     * 获取开屏等配置
     */
    @POST("/config/v1/splash/screen")
    fun fetchSplashScreenConfig(@Body body: RequestBody): Flowable<ResponseResult<LaunchConfig>>

    /**
     * 上传推送id和厂商信息
     * @return Flowable<ResponseResult<String>>
     */
    @POST("/config/push/deviceinfo/register")
    fun registerDeviceInfo(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * 设置推送开关
     * @return Flowable<ResponseResult<String>>
     */
    @POST("/config/push/pushswitch")
    fun updatePushSwitch(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * 获取app配置
     * @return Flowable<ResponseResult<JSONObject>>
     */
    @POST("/config/client/appconfig")
    fun fetchAppConfig(@Body body: RequestBody): Flowable<ResponseResult<JSONObject>>

    /**
     * 曝光上报
     * @return Flowable<ResponseResult<Boolean>>
     */
    @POST("courier/event/report")
    @JvmSuppressWildcards
    fun reportCourierEvent(@Body report: Map<String, Any?>): Flowable<ResponseResult<Boolean>>
}
