/*
 * Retrofit interface for the comment endpoints, tagged with an application id and host through the
 * net library's annotations. Create and remove POST a prebuilt RequestBody, the list is a GET with
 * query parameters, and every call emits a ResponseResult wrapper as a Flowable.
 */
package com.ixrovio.usercenter.comment

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@ApplicationId("com.example.app")
@Host("https://api.app.example")
interface CommentApiService {
    //发布评论
    @POST("/fun/common/comment")
    fun createComment(@Body requestBody: RequestBody):
            Flowable<ResponseResult<Any>>

    //删除评论
    @POST("/fun/common/comment/remove")
    fun removeComment(@Body requestBody: RequestBody):
            Flowable<ResponseResult<Any>>

    //查询评论列表
    @GET("/fun/common/comment/list")
    fun fetchCommentList(
        @Query("bizId") bizId: String?,
        @Query("ugcType") ugcType: String?,
        @Query("anchor") anchor: String?,
        @Query("size") size: Int
    ): Flowable<ResponseResult<CommentList>>

}
