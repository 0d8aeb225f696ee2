/*
 * Wraps the comment endpoints of CommentApiService. Each call builds its parameters, obtains the
 * service from ApiServiceManager, and returns a Flowable composed with RxSchedulers.ioToMain, so
 * callers subscribe without choosing schedulers. Publishing and deleting send a RequestBody built
 * by RequestParam, while the list query passes plain query values.
 */
package com.ixrovio.usercenter.comment

import android.text.TextUtils
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

object CommentApi {
    //发布评论
    fun publishComment(
        bizId: String?,
        content: String,
        ugcType: String?,
        replyCommentId: String?,
        toUid: String?
    ): Flowable<ResponseResult<Any>> {
        val builder = RequestParam.paramBuilder()
            .putParam("content", content)
            .putParam("bizId", bizId)
            .putParam("ugcType", ugcType)

        // Reply and target-user keys are added only when non-empty, so a top-level comment omits
        // originCommentId and toUid entirely; replyCommentId is sent under the key
        // originCommentId.
        if (!TextUtils.isEmpty(replyCommentId)) {
            builder.putParam("originCommentId", replyCommentId)
        }
        if (!TextUtils.isEmpty(toUid)) {
            builder.putParam("toUid", toUid)
        }

        return ApiServiceManager.getInstance()
            .obtainService(CommentApiService::class.java)
            .createComment(builder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    //删除评论
    fun deleteComment(
        bizId: String?,
        commentId: String,
        ugcType: String?
    ): Flowable<ResponseResult<Any>> {

        return ApiServiceManager.getInstance()
            .obtainService(CommentApiService::class.java)
            .removeComment(
                RequestParam.paramBuilder()
                    .putParam("bizId", bizId)
                    .putParam("commentId", commentId)
                    .putParam("ugcType", ugcType)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    //查询评论列表
    fun getCommentList(
        bizId: String?,
        ugcType: String?,
        anchor: String?,
        size: Int
    ): Flowable<ResponseResult<CommentList>> {

        // anchor and size are passed unchanged as query parameters of the list request.
        return ApiServiceManager.getInstance()
            .obtainService(CommentApiService::class.java)
            .fetchCommentList(bizId, ugcType, anchor, size)
            .compose(RxSchedulers.ioToMain())
    }

}
