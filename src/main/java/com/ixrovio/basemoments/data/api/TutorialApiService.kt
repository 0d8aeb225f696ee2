package com.ixrovio.basemoments.data.api

import com.ixrovio.basemoments.data.TutorialCommentList
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 淘课界面网络服务类
 */
@ApplicationId("com.example.app")
@Host("https://api.service.example")
interface TutorialApiService {

    /**
     * 获取不同类型的课程
     * @param tutorialType 课程类型
     */
    @GET("/live/anchor/tutorial/{tutorialType}")
    fun getTutorialsByType(@Path("tutorialType") tutorialType: String?):
            Flowable<ResponseResult<ArrayList<TutorialDetailDTO>>>

    /**
     * 获取课程对应的评论列表
     */
    @GET("/live/anchor/tutorial/comments/{tutorialId}")
    fun getTutorialComments(@Path("tutorialId") tutorialId: String?, @Query("cursor") cursor: String?, @Query("size") size: Int):
            Flowable<ResponseResult<TutorialCommentList>>

    /**
     * 增加课程播放次数
     */
    @POST("/live/anchor/tutorial/play/count/add/{tutorialId}")
    fun addPlayCount(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?):
            Flowable<ResponseResult<Any>>

    /**
     * 删除视频课程
     */
    @POST("/live/anchor/tutorial/delete/{tutorialId}")
    fun deleteTutorial(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?):
            Flowable<ResponseResult<Any>>

    /**
     * 通知后台点赞了课程
     */
    @POST("/live/anchor/tutorial/like/{tutorialId}")
    fun likeTutorial(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?):
            Flowable<ResponseResult<Any>>

    /**
     * 通知后台取消点赞了课程
     */
    @POST("/live/anchor/tutorial/unlike/{tutorialId}")
    fun unlikeTutorial(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?):
            Flowable<ResponseResult<Any>>

    /**
     * 增加课程评论
     */
    @POST("/live/anchor/tutorial/comment/{tutorialId}")
    fun addComment(@Body body: RequestBody, @Path("tutorialId") tutorialId: String?):
            Flowable<ResponseResult<Any>>

    /**
     * 删除课程评论
     */
    @POST("/live/anchor/tutorial/comment/delete/{commentId}")
    fun deleteComment(@Body body: RequestBody, @Path("commentId") commentId: String?):
            Flowable<ResponseResult<Any>>
}
