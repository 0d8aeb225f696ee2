/*
 * Wraps TutorialApiService calls behind plain functions. Each function gets the service from
 * ApiServiceManager and, where the call needs one, builds a body with RequestParam. It passes the
 * tutorial id as a separate argument and composes RxSchedulers.ioToMain onto the returned
 * Flowable. Callers only subscribe and never touch the service interface or request bodies.
 */
package com.ixrovio.basemoments.data.api

import android.text.TextUtils
import com.ixrovio.basemoments.data.TutorialCommentList
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import java.util.ArrayList

object TutorialApi {

    /**
     * Sends no body; only the type argument selects which tutorials come back.
     */
    fun fetchTutorialList(tutorialType: String?): Flowable<ResponseResult<ArrayList<TutorialDetailDTO>>> {
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .getTutorialsByType(tutorialType)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends an empty body with the id through the service's likeTutorial call. The payload is
     * untyped Any.
     */
    fun fetchTutorialStatus(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val requestPara = RequestParam.paramBuilder()
            .build()
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .likeTutorial(requestPara.requestBody,tutorialId)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends an empty body with the id through the service's unlikeTutorial call.
     */
    fun deleteTutorial(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val requestPara = RequestParam.paramBuilder()
            .build()
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .unlikeTutorial(requestPara.requestBody,tutorialId)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * content is always sent. replyCommentId and replyUid are added only when they are non-null
     * and non-empty, so a top-level comment passes null or "" for both. A reply to comment c1 by
     * user u9 sends all three fields. The !! relies on isEmpty having returned false, which rules
     * out null.
     */
    fun addComment(tutorialId: String, content : String, replyCommentId : String?, replyUid : String?): Flowable<ResponseResult<Any>> {
        val paramBuilder = RequestParam.paramBuilder()
            .putParam("content",content)
        if(!TextUtils.isEmpty(replyCommentId)) {
            paramBuilder.putParam("replyCommentId",replyCommentId!!)
        }
        if(!TextUtils.isEmpty(replyUid)) {
            paramBuilder.putParam("replyUid",replyUid!!)
        }
        val build = paramBuilder.build()
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .addComment(build.requestBody,tutorialId)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Paging uses an anchor plus pageSize, both passed as arguments instead of in a body.
     */
    fun fetchCommentList(tutorialId: String?, anchor: String?,pageSize: Int): Flowable<ResponseResult<TutorialCommentList>> {
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .getTutorialComments(tutorialId,anchor,pageSize)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends an empty body with the id through the service's deleteComment call.
     */
    fun fetchTutorialInfo(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val requestPara = RequestParam.paramBuilder()
            .build()
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .deleteComment(requestPara.requestBody,tutorialId)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Each call reports a count of exactly 1, so recording several plays takes one call per play.
     */
    fun recordView(tutorialId: String?): Flowable<ResponseResult<Any>> {
        val requestPara = RequestParam.paramBuilder()
            .putParam("count",1)
            .build()
        return ApiServiceManager.getInstance()
            .obtainService(TutorialApiService::class.java)
            .addPlayCount(requestPara.requestBody,tutorialId)
            .compose(RxSchedulers.ioToMain())
    }
}
