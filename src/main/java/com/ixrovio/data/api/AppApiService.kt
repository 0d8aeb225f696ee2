/*
 * Declares Retrofit endpoints for homepage dialogs, protocol upgrade checks, app initialisation,
 * batch follow and mini-program share info. Each returns a Flowable of ResponseResult, which makes
 * its request on subscription.
 */
package com.ixrovio.data.api

import com.ixrovio.data.response.AgreementsInfo
import com.ixrovio.data.response.BaseBean
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.share.MiniProgramInfo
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
 * The interface mixes GET and POST. The GET calls carry no body, and fetchWechatMiniProgramInfo
 * puts liveRoomId in the query string; Retrofit leaves that parameter out entirely when it is
 * null. initApp and batchFollow post caller-built bodies.
 */
@ApplicationId("com.example.liveapp")
@Host("https://api.liveapp.example")
interface AppApiService {

    /**
     * 拉取首页弹窗数据
     */
    @GET("/live/homepage/dialog")
    fun fetchHomepageDialogs(): Flowable<ResponseResult<List<ActiveInfo>>>

    /**
     * 拉取协议最新版本
     */
    @GET("/live/protocol/upgrade")
    fun fetchProtocolUpgrade(): Flowable<ResponseResult<AgreementsInfo>>

    /**
     * 初始化接口
     * @return ResponseResult<BaseBean>
     */
    @POST("/setting/init/app")
    fun initApp(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    /**
     * 批量关注
     */
    @POST("/user/relation/batch/follow")
    fun batchFollow(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    /**
     * 获取小程序分享信息
     * @param liveRoomId String
     * @return Flowable<ResponseResult<MiniProgramInfo>>
     */
    @GET("/live/share/wechat/mini_program")
    fun fetchWechatMiniProgramInfo(@Query("liveRoomId") liveRoomId: String?): Flowable<ResponseResult<MiniProgramInfo>>
}
