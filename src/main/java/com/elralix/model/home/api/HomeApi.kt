/*
 * Wraps the home module's server calls as Flowables that callers subscribe to. Each function gets
 * a service interface from ApiServiceManager and calls one endpoint. It maps the response through
 * ResponseFunc and applies the RxSchedulers.ioToMain transformer before returning the chain. Calls
 * that take plain arguments pass them straight to the service method. Calls that write data first
 * pack named fields into a RequestParam and send only its requestBody. Each function body sits
 * between AppMethodBeat.i and AppMethodBeat.o calls that carry the same number.
 */
package com.elralix.model.home.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.model.dub.api.DubDetailApiService
import com.elralix.model.home.data.AmwayVO
import com.elralix.model.home.data.AppSettingDo
import com.elralix.model.home.data.AudioIdentityVO
import com.elralix.model.home.data.BasePagingModel
import com.elralix.model.home.data.CheckSelfIntroductionVO
import com.elralix.model.home.data.CommentModel
import com.elralix.model.home.data.CommentRequest
import com.elralix.model.home.data.CommentResult
import com.elralix.model.home.data.HobbyModel
import com.elralix.model.home.data.LikeUserModel
import com.elralix.model.home.data.MoodVO
import com.elralix.model.home.data.PageResult
import com.elralix.model.home.data.PersonalityLabelModel
import com.elralix.model.home.data.ReplyModel
import com.elralix.model.home.data.SettingInfo
import com.elralix.model.home.data.SingVO
import com.elralix.model.home.data.UserAudioInfoVO
import com.elralix.model.home.data.YuerHomeRecommendDTO
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc

import io.reactivex.Flowable

/**
 * Holds no fields, so the functions share no state, may be called in any order, and build a new
 * chain on every call.
 */
object HomeApi {

    /**
     * 加载评论列表
     */
    fun getComments(demoId: String, demoType: Int, anchor: String, pageSize: Int): Flowable<BasePagingModel<CommentModel>> {
        // All four arguments go unchanged and in the same order to getCommentList, and the mapped
        // result is a BasePagingModel of CommentModel.
        AppMethodBeat.i(31130)
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getCommentList(demoId, demoType, anchor, pageSize)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31130)
        return flowable
    }

    /**
     * Has the same shape as getComments, but lists users from the service's getPraiseList endpoint
     * and yields pages of LikeUserModel.
     */
    fun getLikeUsers(demoId: String, demoType: Int, anchor: String, pageSize: Int): Flowable<BasePagingModel<LikeUserModel>> {
        AppMethodBeat.i(31130)
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getPraiseList(demoId, demoType, anchor, pageSize)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31130)
        return flowable
    }

    /**
     * 加载评论详情
     */
    fun getComment(demoId: String, demoType: Int, commentId: String): Flowable<CommentModel> {
        // Loads a single comment, chosen by commentId within the demo given by demoId and
        // demoType, from loadComment.
        AppMethodBeat.i(31131)
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .loadComment(demoId, demoType, commentId)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31131)
        return flowable
    }

    fun submitComment(commentRequest: CommentRequest): Flowable<CommentResult> {
        AppMethodBeat.i(31132)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // Copies the eight CommentRequest fields into the body under these key names. The strings
        // are the names the request carries, so renaming one changes what addComment receives.
        val requestParam = RequestParam.paramBuilder()
                .putParam("demoId", commentRequest.demoId)
                .putParam("demoType", commentRequest.demoType)
                .putParam("commentId", commentRequest.commentId)
                .putParam("replyId", commentRequest.replyId)
                .putParam("content", commentRequest.content)
                .putParam("kind", commentRequest.kind)
                .putParam("supReplyUid", commentRequest.supReplyUid)
                .putParam("duration", commentRequest.duration)
                .build()
        // The built RequestParam is reduced to its requestBody, which is the only thing addComment
        // takes.
        val requestBody = requestParam.requestBody
        val flowable = commentService.addComment(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31132)
        return flowable
    }

    /**
     * 评论
     */
    fun submitCommentWithTime(commentRequest: CommentRequest, startTime: String, endTime: String): Flowable<CommentResult> {
        AppMethodBeat.i(31133)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // Sends the same eight fields as submitComment plus startTime and endTime, to the same
        // addComment endpoint. Any change to the shared keys has to be made in both functions to
        // keep the two bodies in step.
        val requestParam = RequestParam.paramBuilder()
                .putParam("demoId", commentRequest.demoId)
                .putParam("demoType", commentRequest.demoType)
                .putParam("commentId", commentRequest.commentId)
                .putParam("replyId", commentRequest.replyId)
                .putParam("content", commentRequest.content)
                .putParam("kind", commentRequest.kind)
                .putParam("supReplyUid", commentRequest.supReplyUid)
                .putParam("duration", commentRequest.duration)
                .putParam("startTime", startTime)
                .putParam("endTime", endTime)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.addComment(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31133)
        return flowable

    }

    fun getReplies(demoId: String, commentId: String, type: Int, anchor: String, pageSize: Int): Flowable<BasePagingModel<ReplyModel>> {
        // Lists the replies under commentId of demoId, passing type, anchor and pageSize unchanged
        // to getReplyList.
        AppMethodBeat.i(31134)
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getReplyList(demoId, commentId, type, anchor, pageSize)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31134)
        return flowable
    }

    /**
     * 获取配音信息
     */
    fun getSing(demoId: String): Flowable<SingVO> {
        AppMethodBeat.i(31135)
        // Fetches a SingVO for demoId from getSingDetail, using the one-argument detail pattern
        // that the next three functions repeat.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getSingDetail(demoId)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 获取心情信息
     */
    fun getMood(demoId: String): Flowable<MoodVO> {
        AppMethodBeat.i(31135)
        // Follows the same detail pattern as getSing, reading a MoodVO from getMoodDetail.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getMoodDetail(demoId)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 获取大神推荐信息
     */
    fun getAmway(demoId: String): Flowable<AmwayVO> {
        AppMethodBeat.i(31135)
        // Follows the same detail pattern, reading an AmwayVO from getAmwayDetail.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getAmwayDetail(demoId)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 获取yuer 信息
     */
    fun getYuerHomeRecommend(demoId: String): Flowable<YuerHomeRecommendDTO> {
        AppMethodBeat.i(31135)
        // Follows the same detail pattern, but the endpoint is getQuickDetail and the result is a
        // YuerHomeRecommendDTO.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getQuickDetail(demoId)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    fun queryDemoState(demoId: String): Flowable<Boolean> {
        AppMethodBeat.i(31135)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // Posts a body holding only demoId to the service's deleteOwnDemo endpoint, and the
        // Boolean emitted is that call's mapped result.
        val requestParam = RequestParam.paramBuilder()
                .putParam("demoId", demoId)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.deleteOwnDemo(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 删除评论
     */
    fun deleteComment(demoId: String, commentId: String, demoType: Int): Flowable<Boolean> {
        AppMethodBeat.i(31136)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // Sends demoId, commentId and demoType in the body to deleteComment. The parameter order
        // differs from getComment, where demoType comes before commentId, so callers must match
        // arguments by name.
        val requestParam = RequestParam.paramBuilder()
                .putParam("demoId", demoId)
                .putParam("commentId", commentId)
                .putParam("demoType", demoType)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.deleteComment(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31136)
        return flowable
    }

    fun getDubDetailStatus(demoId: String?): Flowable<Boolean>? {
        AppMethodBeat.i(31135)
        val paramBuilder = RequestParam.paramBuilder()
        // demoId is nullable here and is handed to putParam without a check.
        paramBuilder.putParam("demoId", demoId)
        // This is the only function that uses DubDetailApiService instead of HomeApiService, and
        // it sends the body to addDemoPlay.
        val commentService = ApiServiceManager.getInstance().obtainService(DubDetailApiService::class.java)
        val requestParam = paramBuilder.build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.addDemoPlay(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 加载性格标签
     */
    fun getPersonalityLabels(): Flowable<List<PersonalityLabelModel>> {
        AppMethodBeat.i(31137)
        // Takes no arguments and emits the whole list of PersonalityLabelModel from
        // getPersonalityLabels.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getPersonalityLabels()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 加载爱好
     */
    fun getHobbies(): Flowable<List<HobbyModel>> {
        AppMethodBeat.i(31137)
        // Takes no arguments and emits the whole list of HobbyModel from getHobbies.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getHobbies()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 选择性格标签
     */
    fun chooseLabel(labelId: String): Flowable<Boolean> {
        AppMethodBeat.i(31135)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // Each call sends exactly one labelId to savePersonalityLabels, so choosing several labels
        // takes several calls.
        val requestParam = RequestParam.paramBuilder()
                .putParam("labelId", labelId)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.savePersonalityLabels(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 提交爱好
     */
    fun saveHobbies(hobbyIds: List<String>): Flowable<Boolean> {
        AppMethodBeat.i(31138)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // The whole hobbyIds list goes in under one key, so all hobbies are sent in a single
        // saveHobby request, and RequestParam decides how the list is encoded.
        val requestParam = RequestParam.paramBuilder()
                .putParam("hobbyIds", hobbyIds)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.saveHobby(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31138)
        return flowable
    }

    /**
     * 加载运营设置
     */
    fun getAppSetting(): Flowable<AppSettingDo> {
        AppMethodBeat.i(31137)
        // Reads the AppSettingDo from getAppSettings with no arguments.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getAppSettings()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 加载bottom Tab计数
     */
    fun getTotalCount(): Flowable<Int> {
        AppMethodBeat.i(31137)
        // The Int count comes from the getDefaultShowTabBar endpoint.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getDefaultShowTabBar()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 分页加载用户音频信息
     */
    fun getUserAudioInfos(anchor: String, type: Int, page: Int, pageSize: Int): Flowable<PageResult<UserAudioInfoVO>> {
        AppMethodBeat.i(31139)
        // Unlike the other list calls, this one pages by both anchor and page number and returns a
        // PageResult rather than a BasePagingModel.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getUserAudioList(anchor, type, page, pageSize)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31139)
        return flowable
    }

    /**
     * 点赞用户
     */
    fun followUser(uid: String): Flowable<Any> {
        AppMethodBeat.i(31135)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // The uid goes into the body under targetUid and is sent to likeAudio, and the result is
        // typed Any, so callers get no typed payload.
        val requestParam = RequestParam.paramBuilder()
                .putParam("targetUid", uid)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.likeAudio(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 取消点赞用户
     */
    fun unfollowUser(uid: String): Flowable<Any> {
        AppMethodBeat.i(31135)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // Mirrors followUser with the same targetUid body, but sends it to dislikeAudio instead.
        val requestParam = RequestParam.paramBuilder()
                .putParam("targetUid", uid)
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.dislikeAudio(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31135)
        return flowable
    }

    /**
     * 检查自我介绍
     */
    fun getSelfIntroductionCheck(): Flowable<CheckSelfIntroductionVO> {
        AppMethodBeat.i(31137)
        // Reads a CheckSelfIntroductionVO from checkSelfIntroduction with no arguments.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .checkSelfIntroduction()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 加载音色
     */
    fun getAudioIdentities(): Flowable<List<AudioIdentityVO>> {
        AppMethodBeat.i(31137)
        // Emits the list of AudioIdentityVO from the service's getTimbreList endpoint.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getTimbreList()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 加载用户设置信息
     */
    fun getSettingInfos(): Flowable<List<SettingInfo>> {
        AppMethodBeat.i(31137)
        // Emits the list of SettingInfo from getUserSettings with no arguments.
        val flowable = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
                .getUserSettings()
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31137)
        return flowable
    }

    /**
     * 闲鱼关注设置信息
     */
    fun updateFishPondFollow(status: Int): Flowable<Any> {
        AppMethodBeat.i(31140)
        val commentService = ApiServiceManager.getInstance().obtainService(HomeApiService::class.java)
        // The tagName is fixed to FishPondFollow, so every call targets that one setting, with
        // status passed unchanged to setUserSettings.
        val requestParam = RequestParam.paramBuilder()
                .putParam("status", status)
                .putParam("tagName", "FishPondFollow")
                .build()
        val requestBody = requestParam.requestBody
        val flowable = commentService.setUserSettings(requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(31140)
        return flowable
    }

}
