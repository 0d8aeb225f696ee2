/*
 * Declares Retrofit POST endpoints on the api host for the moments feature. They cover following
 * and unfollowing users, liking profiles, creating, viewing, liking and removing posts, creating,
 * replying to and removing comments, and listing comments, topics, nearby, followed, per-user and
 * recommended posts. No scheduler is applied here, so callers choose the threads that they
 * subscribe and observe on.
 */
package com.ixrovio.basemoments.data.api

import com.ixrovio.data.response.BaseBean
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.basemoments.data.response.FunListInfo
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.basemoments.data.response.UserFunInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every method takes one prebuilt RequestBody, so the parameter names for each endpoint are set
 * wherever that body is assembled. The methods differ only in the payload type that ResponseResult
 * is parsed into: BaseBean, Boolean, FunInfo, or one of the list types.
 */
@ApplicationId("YOUR_APPLICATION_ID")
@Host("https://api.service.example")
interface BaseMomentsApiService {
    //关注用户
    @POST("/user/relation/follow")
    fun followUser(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    //取消关注用户
    @POST("/user/relation/unfollow")
    fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    //点赞用户
    @POST("/user/profile/like")
    fun likeProfile(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //删除评论
    @POST("/fun/comment/remove")
    fun removeComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //藏对象浏览量
    @POST("/fun/add/page/view")
    fun addPageView(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //创建藏对象(记录)
    @POST("/fun/create")
    fun createFun(@Body body: RequestBody): Flowable<ResponseResult<FunInfo>>

    //藏对象详情
    @POST("/fun/particulars")
    fun fetchFunParticulars(@Body body: RequestBody): Flowable<ResponseResult<FunInfo>>

    //创建评论
    @POST("/fun/comment/create")
    fun createComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //回复评论
    @POST("/fun/comment/reply")
    fun replyComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //评论列表
    @POST("/fun/comment/list")
    fun listComments(@Body body: RequestBody): Flowable<ResponseResult<FunCommentList>>

    //话题列表
    @POST("/fun/topic/list")
    fun listTopics(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<TopicInfo>>>

    //附近列表
    @POST("/fun/nearby/list")
    fun listNearbyFuns(@Body body: RequestBody): Flowable<ResponseResult<FunListInfo>>

    //删除藏对象（记录）
    @POST("/fun/remove")
    fun removeFun(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    //关注藏对象列表
    @POST("/fun/follow")
    fun listFollowedFuns(@Body body: RequestBody): Flowable<ResponseResult<FunListInfo>>

    //点赞藏对象
    @POST("/fun/like")
    fun likeFun(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>

    //浏览量、评论量、点赞量
    @POST("/fun/get/count")
    fun fetchFunCount(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    //用户发布的藏对象列表
    @POST("/fun/page/list")
    fun listUserFuns(@Body body: RequestBody): Flowable<ResponseResult<UserFunInfo>>

    //藏对象列表
    @POST("/fun/recommend")
    fun recommendFuns(@Body body: RequestBody): Flowable<ResponseResult<FunList>>
}
