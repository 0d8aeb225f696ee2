/*
 * Declares the Retrofit interface for the business host: user relations, empiric reporting,
 * playback checks, notification pages and user homepages. Relation and report calls return
 * ResponseResult of Any, so callers learn only success or failure from the wrapper. Paged and list
 * calls take a RequestBody built by the caller, while the two GET methods take one non-null query
 * string each. The official notify path is declared twice, each time with a different result type.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.ConfirmVideoItem
import com.ixrovio.im.data.bean.InteractNotifyList
import com.ixrovio.im.data.bean.NoticeList
import com.ixrovio.im.data.bean.NotifyUnionList
import com.ixrovio.im.data.bean.XxqImUserInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@ApplicationId("com.example.im")
@Host("https://api.liveapp.example")
interface IMBusinessApiService {

    /**
     * Follow, unfollow, block and unblock share one shape: a caller-built body in, an untyped
     * ResponseResult out.
     */
    @POST("/user/relation/follow")
    fun followUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/user/relation/unfollow")
    fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/user/relation/block")
    fun blockUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/user/empiric/report")
    fun reportEmpiricData(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/user/relation/unblock")
    fun unblockUser(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 验证回放录像
     */
    @GET("live/video/playback/exist")
    fun checkVideoPlayback(
        @Query("funId") funId: String
    ): Flowable<ResponseResult<ConfirmVideoItem>>

    /**
     * 获取官方通知
     */
    @POST("/message/official/notify/page")
    fun fetchOfficialNotifications(@Body body: RequestBody): Flowable<ResponseResult<NotifyUnionList>>

    /**
     * Parses into NotifyUnionList, the same type as fetchOfficialNotifications, so one list model
     * serves both pages.
     */
    @POST("/message/union/log")
    fun fetchUnionLog(@Body body: RequestBody): Flowable<ResponseResult<NotifyUnionList>>

    /**
     * The uid query is non-null here, unlike the nullable queries in IMApiService.
     */
    @GET("/user/homepage")
    fun fetchUserHomepage(
        @Query("uid") uid: String
    ): Flowable<ResponseResult<XxqImUserInfo>>

    /**
     * Posts to the same path as fetchOfficialNotifications, but the response is parsed as
     * NoticeList, so which method is called decides the model.
     */
    @POST("/message/official/notify/page")
    fun fetchNoticeList(@Body body: RequestBody): Flowable<ResponseResult<NoticeList>>

    /**
     * 获取互动消息列表
     */
    @POST("/message/interact/page")
    fun fetchInteractNotifyPage(@Body body: RequestBody): Flowable<ResponseResult<InteractNotifyList>>
}
