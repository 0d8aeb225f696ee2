/*
 * Declares Retrofit endpoints for the anchor center, each returning a nullable Flowable of
 * ResponseResult. The POST methods take a prebuilt RequestBody, so callers serialize the request
 * payload themselves, while the GET methods take no arguments. One highlight-capture path serves
 * both the POST that modifies highlights and the GET that reads them. Every call is a cold
 * Flowable, so no request is sent until something subscribes.
 */
package com.ixrovio.anchorcenter.data.api

import com.ixrovio.usercenter.data.response.ActivityState
import com.ixrovio.usercenter.data.response.AnchorInfo
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.usercenter.data.response.LiveVideoList
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Every path begins with a slash, so under Retrofit's URL rules it resolves against the host root
 * and drops any path segment in the base URL.
 */
@Host("https://api.liveapp.example")
@ApplicationId("com.example.liveapp")
interface AnchorCenterUserService {



    /**
     * 达人直播间管理员列表
     */
    @POST("/live/command/anchor/admin/list")
    fun listAnchorAdmins(@Body body: RequestBody?): Flowable<ResponseResult<ArrayList<LiveManagerInfo>>>?

    /**
     * 移除达人直播间管理员
     */
    @POST("/live/command/admin/remove")
    fun removeAdmin(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>?

    /**
     * 获取录播列表
     */
    @POST("/live/video/list")
    fun listVideos(@Body body: RequestBody?): Flowable<ResponseResult<LiveVideoList>>?

    /**
     * 删除录播
     */
    @POST("/live/video/delete")
    fun deleteVideo(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>?

    /**
     * 录播定时开启关闭
     */
    @POST("/live/video/schedule")
    fun scheduleVideo(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>?

    /**
     * 修改开播精彩看点
     */
    @POST("/live/highlight/capture")
    fun postHighlightCapture(@Body body: RequestBody?): Flowable<ResponseResult<Any>>?
    /**
     * 获取开播精彩看点
     */
    @GET("/live/highlight/capture")
    fun getHighlightCapture(): Flowable<ResponseResult<HighLightResponse>>?

    /**
     * 获取主播中心的主播信息
     */
    @GET("/live/anchor/info")
    fun getAnchorInfo(): Flowable<ResponseResult<AnchorInfo>>?

    /**
     * 获取主播当日活动状态
     */
    @GET("/live/anchor/activity/state")
    fun getActivityState(): Flowable<ResponseResult<ActivityState>>?
}
